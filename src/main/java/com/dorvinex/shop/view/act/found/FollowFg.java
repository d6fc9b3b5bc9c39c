/*
 * Shows a feed of followed content, with a header block and a paged article list that are both
 * fetched by POST and handed to FollowFgAdapter, and a share board for any article passed back
 * through share(FollowArticleBean). The first time the fragment becomes visible it loads the
 * header and page 1. After that, stopping the scroll at the last item requests the next page, and
 * swipe-to-refresh starts again at page 1. The page field is shared by the scroll listener, the
 * refresh handler and the request callbacks, which roll it back when a later page fails. Sharing
 * runs in two steps: FenXiang opens the board and stores a ShareAction, and the tapped platform is
 * then sent through share(SHARE_MEDIA, ...) on that same action.
 */
package com.dorvinex.shop.view.act.found;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.view.act.found.adapter.FollowFgAdapter;
import com.dorvinex.shop.view.act.found.found_bean.FollowArticleBean;
import com.dorvinex.shop.view.act.found.found_bean.FollowFgTopItemBean;
import com.dorvinex.shop.view.act.worldshop.BaseLazyFragment;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to FollowFgAdapter as a FollowGoodShareInterFace, which is the route by which list
 * rows can reach share(FollowArticleBean).
 */
public class FollowFg extends BaseLazyFragment implements FollowGoodShareInterFace {
    private static final String EXTRA_CONTENT = "content";
    private FollowFgAdapter adapter;
    private List<FollowFgTopItemBean> topItemBeen;
    private SwipeRefreshLayout follow_refresh;
    private RecyclerView followfg_rcv;
    private List<FollowArticleBean> articleBeenlist;
    private TextView follow_top_tv;
    private View inflate4;
    /**
     * The last page requested: it starts at 1, the scroll listener raises it, refresh resets it to
     * 1, and restorePage lowers it after a failed load.
     */
    private int page=1;

    /**
     * Packs content into the fragment arguments, which the framework keeps when it re-creates the
     * fragment.
     */
    public static FollowFg newInstance(String content) {

        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_CONTENT, content);
        FollowFg home_ = new FollowFg();
        home_.setArguments(arguments);
        return home_;
    }

    @Override
    protected void onFirstUserVisible() {
        getTopHeader();
        getArticle(1);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_follow_fg;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        follow_refresh=view.findViewById(R.id.follow_refresh);
        followfg_rcv=view.findViewById(R.id.followfg_rcv);
        follow_top_tv=view.findViewById(R.id.follow_top_tv);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The scroll listener below reads the layout manager back from the RecyclerView, so the
        // manager has to be set here first.
        followfg_rcv.setLayoutManager(linearLayoutManager);
        adapter=new FollowFgAdapter(getContext(),this);
        followfg_rcv.setAdapter(adapter);
        // Load the next page once scrolling stops at the last item
        followfg_rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stays -1 if the layout manager is none of the handled types. With an empty list
                // both sides of the end check are -1, so an idle state then still requests the
                // next page.
                int lastVisibleItemPosition = -1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager is a subclass of LinearLayoutManager, so the linear branch
                    // would give the same position for it.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered grid reports one last position per span, and findMax keeps
                        // the largest; for example, spans ending at 7 and 9 give 9.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // Fires only after scrolling settles with the last adapter item visible; for
                    // example, with 20 items and item 19 visible, page goes from 2 to 3 and page 3
                    // is requested. The increment happens before the request, so the callbacks
                    // compare against the new value.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        page++;
                        getArticle(page);
                    }
                }
            }
        });
        follow_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes getArticle replace the list instead of appending to it. The
                // spinner is cleared at once, not when the response arrives.
                page=1;
                getArticle(page);
                follow_refresh.setRefreshing(false);
            }
        });

    }

    @Override
    protected void destroyViewAndThing() {

    }
    /**
     * Returns the largest entry of the per-span positions; it reads index 0 first, so the array
     * must not be empty.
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
    /**
     * Posts with no parameters and reads the data array, parsing each element into
     * FollowFgTopItemBean with Gson, plus a day string. Both go to the adapter, followed by a full
     * redraw.
     */
    private void getTopHeader(){
        HashMap<String,String>map=new HashMap<>();
        new BaseHttpUtil().doPost("/api/myfound/attention", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String day="";
                    // The day key is optional: if it is missing, day stays empty and the header
                    // parse continues.
                    try {
                        day=jsonObject.getString("day");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.setDay(day);
                    // Builds a new list on each response, so the adapter receives a fresh
                    // reference rather than a changed one.
                    topItemBeen=new ArrayList<FollowFgTopItemBean>();
                    for (int i=0;i<jsonArray.length();i++){
                        Gson gson=new Gson();
                        FollowFgTopItemBean bannerBean=gson.fromJson(jsonArray.getString(i),FollowFgTopItemBean.class);
                        topItemBeen.add(bannerBean);
                    }
                    adapter.setTopItemBeen(topItemBeen);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
    /**
     * Sends the page number as a string and turns data.list into FollowArticleBean objects with
     * togson. Page 1 replaces the adapter's articles and any other page appends, so the same
     * method serves first load, refresh and scrolling.
     */
    private void getArticle(final int page){
        HashMap<String,String>map=new HashMap<>();
        map.put("page",""+page);
        new BaseHttpUtil().doPost("/api/myfound/att_artilce", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                String s = result.toString();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    JSONObject jsonObject1=jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    articleBeenlist =new ArrayList<FollowArticleBean>();
                    for (int i=0;i<jsonArray.length();i++){
                        FollowArticleBean bannerBean=FollowArticleBean.togson(jsonArray.getJSONObject(i));
                        articleBeenlist.add(bannerBean);
                    }
                    if(page==1) {
                        adapter.setArticleBeenlist(articleBeenlist);
                    }else {
                        adapter.setArticleBeenlistMore(articleBeenlist);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is handled like a network failure, so the counter does not
                    // skip past a page that never loaded.
                    restorePage(page);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                restorePage(page);
            }
        });
    }

    /**
     * Undoes the scroll listener's increment for a failed page, but only if no newer request has
     * moved page since. For example, if page 3 fails while page is 3, page becomes 2 and the next
     * stop at the end asks for 3 again. If page is already 4, a failure of 3 is left alone, and
     * page 1 is never lowered.
     */
    private void restorePage(int failedPage) {
        if (failedPage > 1 && this.page == failedPage) {
            this.page = failedPage - 1;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void share(FollowArticleBean followArticleBean) {
        // On API 23 and above, requests a set of runtime permissions each time a share starts. The
        // result is not awaited, because the board opens right after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_EXTERNAL_STORAGE = 123;
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        FenXiang(followArticleBean);
    }
    /**
     * Builds a board with circular item backgrounds and no indicator, cancel button or title,
     * listing four platforms. The ShareAction is kept in a field because share(SHARE_MEDIA, ...)
     * sends the tapped platform's content through that same instance.
     */
    private void FenXiang(final FollowArticleBean followArticleBean) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setCancelButtonVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        shareAction = new ShareAction(getActivity());
        shareAction.setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Any exception raised while building or sending the share is caught here,
                        // so it does not propagate out of the board callback.
                        try {
                            switch (share_media) {
                                case QQ:
                                    share(SHARE_MEDIA.QQ,followArticleBean);
                                    break;
                                case QZONE:
                                    share(SHARE_MEDIA.QZONE,followArticleBean);
                                    break;
                                case WEIXIN:
                                    share(SHARE_MEDIA.WEIXIN,followArticleBean);
                                    break;
                                case WEIXIN_CIRCLE:
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE,followArticleBean);
                                    break;
                                case SINA:
                                    share(SHARE_MEDIA.SINA,followArticleBean);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }).open(config);
    }

    private String click_url_two;
    private String goods_img;
    private String goods_name;
    private String shopname;
    private String click_url;
    private ShareAction shareAction;
    /**
     * Builds the link, title, description and thumbnail from the article and sends them on the
     * ShareAction field. FenXiang must therefore have run first, or shareAction is still null.
     */
    public void share(SHARE_MEDIA platForm, FollowArticleBean articlebean) {
        String domain12 = AppPreferences.getString(getContext(), "domain12", "www");
        String phone = AppPreferences.getString(getContext(), "phone", null);
        // A stored phone is added to the link as a cod segment. A null value, an empty string or
        // the literal text null all count as absent and give the id-only path.
        if (phone != null && !phone.equals("") && !phone.equals("null")) {
            click_url = "http://"+domain12+".mall.example/found/show/id-" + articlebean.id + "-cod-" + phone + ".html";
        } else {
            click_url = "http://"+domain12+".mall.example/found/show/id-" + articlebean.id + ".html";
        }
        // The first article image becomes the thumbnail. With no images, the empty string selects
        // the bundled logo below.
        goods_img =articlebean.ming.size()>0? articlebean.ming.get(0):"";
        goods_name = articlebean.title;
        shopname = "";
        UMWeb web;
        UMImage thumb;
        web = new UMWeb("" + click_url);
        if (goods_img.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.circular_logo);
            thumb = new UMImage(getContext(), bitmap);
        } else {
            thumb = new UMImage(getContext(), "" + goods_img);
        }
        web.setTitle(goods_name);
        web.setThumb(thumb);
        web.setDescription(articlebean.description);
        // The listener only shows a toast when sharing starts; result, error and cancel have no
        // visible effect.
        shareAction.setPlatform(platForm)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Toast.makeText(getContext(),"开始分享",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        throwable.getMessage();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        share_media.getName();
                    }
                })
                .withMedia(web)
                .share();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the default handling, every activity result is passed on to UMShareAPI, so results
        // from shares started here reach the share SDK.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }
}
