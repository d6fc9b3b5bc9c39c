/*
 * A search screen for goods that pages results from the server into a vertical list as the keyword
 * is typed and as the user scrolls to the end. Each request captures the keyword it was made for,
 * and replies for an older keyword are dropped. When the screen is opened with the "result" extra
 * set to true, picking an item returns it to the caller and closes the screen. The search button
 * simply closes the screen.
 */
package com.dorvinex.shop.view.act.found.found_childs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.view.act.found.ReleaseGoodSearchInterFace;
import com.dorvinex.shop.view.act.found.adapter.RcvAdapter;
import com.dorvinex.shop.view.act.found.found_bean.SearchBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseSearch extends AppCompatActivity implements View.OnClickListener {
    private EditText search_et;
    private Button search_bt;
    private RecyclerView foundsearch_rcv;
    private ReleaseGoodSearchInterFace searchInterFace;
    private List<SearchBean> beanList;
    private  RcvAdapter rcvAdapter;
    /**
     * Keyword of the current search; starts empty, so the first request is sent with an empty
     * keyword.
     */
    private String search="";
    /**
     * Last page requested for the current keyword; advanced before a request is sent and stepped
     * back on failure.
     */
    private int page=1;
    private Bundle bundle;
    /**
     * Whether picking an item returns it to the caller; it stays false when the Intent has no
     * extras, because the exception from the null Bundle is caught.
     */
    private boolean result=false;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_search);
        context=this;
        try {
            bundle = getIntent().getExtras();
            result=bundle.getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // Initial load with the empty keyword, before anything has been typed.
        toSearch(1);
    }

    private void initView(){
        search_et=findViewById(R.id.search_et);
        foundsearch_rcv=findViewById(R.id.foundsearch_rcv);
        search_bt=findViewById(R.id.search_bt);
        search_bt.setOnClickListener(this);
        foundsearch_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // 时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    // 如果相等则说明已经滑动到最后了
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager()
                            .getItemCount() - 1) {
                        // Each time scrolling stops with the last item visible, the page number
                        // moves forward before the request is sent; onFailure steps it back.
                        page++;
                        toSearch(page);
                    }

                }
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString().trim();
                // Text that is empty after trimming starts no search, so clearing the box leaves
                // the last results and keyword in place.
                if (keyword.length() > 0) {
                    search = keyword;
                    page=1;
                    toSearch(page);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Handed to the adapter on creation; share is the pick action.
        searchInterFace=new ReleaseGoodSearchInterFace() {
            @Override
            public void share(SearchBean searchBean) {
                if (result) {
                    Intent intent=new Intent();
                    intent.putExtra("bean",searchBean);
                    // Returns the picked bean under the "bean" extra with result code 147.
                    setResult(147,intent);
                    finish();
                }
            }

            @Override
            public void onClick(View v) {

            }
        };

    }

    /**
     * Returns the largest position across the spans; for example, [4, 5] gives 5.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_bt:
                // The button only closes the screen; no search runs here.
                finish();
                break;
        }
    }
    private void toSearch(final int page ) {
        HashMap<String,String> map=new HashMap<>();
        // Captured so the callback can tell whether the user has typed a different keyword since
        // this request was sent.
        final String keyword=search;
        map.put("keyword",keyword);
        map.put("page",page+"");
        new BaseHttpUtil().doPost("/api/myfound/goods", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // For example, a reply for "sh" that arrives after the user has typed "shoe" is
                // ignored.
                if (!keyword.equals(search)) {
                    return;
                }
                String s=result.toString();
                try {

                    JSONObject jsonObject=new JSONObject(s);
                    JSONArray jsonArray=jsonObject.getJSONArray("list");
                    // An empty later page changes nothing. An empty page 1 clears the list, so no
                    // earlier search's goods stay shown and pickable.
                    if (jsonArray.length()>0 || page==1) {
                        beanList=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            Gson gson=new Gson();
                            SearchBean searchBean=gson.fromJson(jsonArray.getString(i),SearchBean.class);
                            beanList.add(searchBean);
                        }
                        // The adapter and layout manager are created on the first reply that gets
                        // this far, not in initView.
                        if (rcvAdapter==null) {
                            rcvAdapter = new RcvAdapter(context, R.layout.foundsearch_rcv_item, searchInterFace);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            foundsearch_rcv.setLayoutManager(layoutManager);
                            foundsearch_rcv.setAdapter(rcvAdapter);
                        }
                        // Page 1 replaces the adapter's list; a later page is appended to it.
                        if (page==1) {
                            rcvAdapter.setBeanList(beanList);
                            rcvAdapter.notifyDataSetChanged();
                        }else {
                            rcvAdapter.setBeanListMore(beanList);
                            rcvAdapter.notifyItemChanged(rcvAdapter.getItemCount()-1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // Steps back only if this request is still current; for example, a failed page 3
                // request for the current keyword returns page to 2, so the next scroll to the end
                // asks for page 3 again.
                if (page>1 && keyword.equals(search) && ReleaseSearch.this.page==page) {
                    ReleaseSearch.this.page--;
                }
            }
        });
    }
}
