/*
 * Shows a paged list of articles for one type id, optionally with a header section, and lets the
 * user share an article through the UMeng share SDK. isheadvisiable fixes which of two adapters is
 * built: the header adapter also receives an attention list and a day string from a separate
 * request. On first visibility the fragment builds the list, requests the header if needed and
 * loads page 1. Scrolling to the last row requests page + 1, guarded by loadingMore, and
 * pull-to-refresh reloads page 1; the page field only moves when a response actually has articles.
 * The adapters get this fragment as their FollowGoodShareInterFace, and share(FollowArticleBean)
 * opens a share board whose choice calls share(SHARE_MEDIA, ...) to build and send the link.
 */
package com.dorvinex.shop.view.act.Me.user_center.sucai_page;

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
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.view.act.Me.user_center.adapter.SourceMaterialPageAdapter;
import com.dorvinex.shop.view.act.Me.user_center.adapter.SourceMaterialPageNoHeadAdapter;
import com.dorvinex.shop.view.act.found.FollowGoodShareInterFace;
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

public class SourceMaterialPage extends BaseLazyFragment implements FollowGoodShareInterFace {
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_HEAD = "isheadvisiable";
    /**
     * Sent as "type" through string concatenation, so a null id is sent as the text "null".
     */
    private String id;
    /**
     * Number of the last page that returned articles; it starts at 1 and is written only in
     * getArticle's success callback or reset by pull-to-refresh.
     */
    private int page = 1;
    /**
     * Set by the scroll listener before it requests the next page, and cleared by that page's
     * success or failure callback.
     */
    private boolean loadingMore;
    /**
     * Exactly one of adapter and adapter2 is built in setView, depending on isheadvisiable; the
     * other stays null.
     */
    private SourceMaterialPageNoHeadAdapter adapter;

    private List<FollowArticleBean> articleBeenlist;
    /**
     * Built in FenXiang and reused by share(SHARE_MEDIA, ...), so the board must have been opened
     * before a platform share can run.
     */
    private ShareAction shareAction;
    private String click_url;
    private String goods_img;
    private String goods_name, shopname;
    private RecyclerView rcv;
    private SwipeRefreshLayout fresh;
    private List<FollowFgTopItemBean> topItemBeen;
    private SourceMaterialPageAdapter adapter2;
    private boolean isheadvisiable;

    /**
     * isheadvisiable decides which adapter is built and whether the header request runs. Both it
     * and id are also kept in the arguments Bundle.
     */
    public static SourceMaterialPage newInstance(String param1, String id,boolean isheadvisiable) {
        SourceMaterialPage fragment = new SourceMaterialPage();
        fragment.id = id;
        fragment.isheadvisiable = isheadvisiable;
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, param1);
        args.putString(EXTRA_ID, id);
        args.putBoolean(EXTRA_HEAD, isheadvisiable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_source_material_page;
    }

    @Override
    protected void onFirstUserVisible() {
        // setView has to come first because the header and article callbacks write into the
        // adapter it creates.
        setView();
        if(isheadvisiable){
            getTopHeader();
        }
        // Page 1 is loaded directly; this path neither sets nor clears loadingMore.
        getArticle(1);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        init(view);
    }

    @Override
    protected void destroyViewAndThing() {

    }

    private void init(View view) {
        rcv = view.findViewById(R.id.rcv);
        fresh = view.findViewById(R.id.fresh);
        // Reading the id and flag back from the arguments restores them when the fragment is
        // recreated without newInstance and its fields start empty.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString(EXTRA_ID);
            isheadvisiable = args.getBoolean(EXTRA_HEAD);
        }
    }

    private void setView() {
        LinearLayoutManager linearManager = new LinearLayoutManager(getContext());
        linearManager.setOrientation(RecyclerView.VERTICAL);
        rcv.setLayoutManager(linearManager);
        if (isheadvisiable){
            adapter2 = new SourceMaterialPageAdapter(getContext(),this);
            rcv.setAdapter(adapter2);
        }else {
            adapter = new SourceMaterialPageNoHeadAdapter(getContext(),this);
            rcv.setAdapter(adapter);
        }

        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastPosition = -1;
                //当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);
                    }
                    //时判断界面显示的最后item的position
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1 ) {

                       // The next page is requested only when no load-more is in flight. The
                       // field advances when that page returns articles.
                       if (!loadingMore) {
                           loadingMore = true;
                           // Asks for page + 1 without changing the field, for example page 2
                           // requests 3, and the field becomes 3 only if that page has articles.
                           getArticle(page + 1);
                       }
                    }
                }
            }

        });

        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1, so the response replaces the list; the spinner is hidden
                // immediately rather than when the response arrives.
                page = 1;
                getArticle(page);
                fresh.setRefreshing(false);
            }
        });
    }

    /**
     * Returns the largest position, for example [3, 6] gives 6; the staggered manager always
     * supplies at least one span.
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
    public void share(FollowArticleBean followArticleBean) {
        // On API 23 and above the permissions are requested, and the share board opens right after
        // without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(getActivity(), mPermissionList, 123);
        }
        FenXiang(followArticleBean);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Posts an empty parameter map, then fills adapter2 with the "data" array and the optional
     * "day" string.
     */
    private void getTopHeader() {
        HashMap<String,String> map = new HashMap<>();
        new BaseHttpUtil().doPost("/api/myfound/attention", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                String result = o.toString();
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONArray ja = jo.getJSONArray("data");
                    // day stays an empty string when the key is missing, and the inner catch keeps
                    // that case from skipping the list below.
                    String day = "";
                    try {
                        day = jo.getString("day");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Uses adapter2, which exists only in header mode; onFirstUserVisible calls
                    // this method only in that mode.
                    adapter2.setDay(day);

                    topItemBeen = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        Gson gson = new Gson();
                        FollowFgTopItemBean bannerBean = gson.fromJson(ja.getString(i), FollowFgTopItemBean.class);
                        topItemBeen.add(bannerBean);

                    }
                    adapter2.setTopItemBeen(topItemBeen);
                    adapter2.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * The parameter shadows the field, so the field is written explicitly through
     * SourceMaterialPage.this.page.
     */
    private void getArticle(final int page) {
        HashMap<String,String> map = new HashMap<>();
        map.put("type",""+id);
        map.put("page",""+page);
        new BaseHttpUtil().doPost("/api/myfound/mater", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Only load-more requests set loadingMore, so only non-first pages clear it.
                if (page != 1) {
                    loadingMore = false;
                }
                String result = o.toString();
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONArray ja = jo.getJSONObject("data").getJSONArray("list");
                    articleBeenlist = new ArrayList<>();
                    for (int i=0; i<ja.length();i++){
                        FollowArticleBean bannerBean = FollowArticleBean.togson(ja.getJSONObject(i));
                        articleBeenlist.add(bannerBean);
                    }
                    // An empty list leaves both the page field and the adapter untouched, so
                    // scrolling to the bottom asks for the same next page again.
                    if (articleBeenlist.size()>0){
                        SourceMaterialPage.this.page = page;

                        if(isheadvisiable){
                            // Page 1 replaces the adapter's articles; any other page is passed to
                            // the adapter's "More" setter.
                            if (page==1){
                                adapter2.setArticleBeenlist(articleBeenlist);
                            }else {
                                adapter2.setArticleBeenlistMore(articleBeenlist);
                            }
                            adapter2.notifyDataSetChanged();

                        }else {
                            if (page==1){
                                adapter.setArticleBeenlist(articleBeenlist);
                            }else {
                                adapter.setArticleBeenlistMore(articleBeenlist);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is printed only; the page field does not advance.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, String s) {
                // A failed page 1 leaves loadingMore alone, because page 1 loads never set it.
                if (page != 1) {
                    loadingMore = false;
                }
            }
        });
    }
    /**
     * Builds a share board that hides the indicator, cancel button and title, uses circular item
     * backgrounds and lists QQ, QZONE, WEIXIN and WEIXIN_CIRCLE.
     */
    private void FenXiang(final FollowArticleBean followArticleBean) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setCancelButtonVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        shareAction = new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            // Each chosen platform is passed on with the same article; an
                            // exception during sharing shows a short toast when the fragment still
                            // has a context.
                            switch (share_media) {
                                case QQ:
                                    share(SHARE_MEDIA.QQ, followArticleBean);

                                    break;
                                case QZONE:
                                    share(SHARE_MEDIA.QZONE, followArticleBean);
                                    break;
                                case WEIXIN:
                                    share(SHARE_MEDIA.WEIXIN, followArticleBean);
                                    break;
                                case WEIXIN_CIRCLE:
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE, followArticleBean);
                                    break;
                                case SINA:
                                    share(SHARE_MEDIA.SINA, followArticleBean);


                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        shareAction.open(config);

    }

    /**
     * Builds the link from the "domain12" preference, which defaults to "www", and the article id;
     * a stored phone is appended only when it is non-empty and not the text "null", for example id
     * 42 gives "id-42-cod-<phone>" instead of "id-42".
     */
    public void share(SHARE_MEDIA platForm, FollowArticleBean articlebean) {
        String domain12 = AppPreferences.getString(getContext(), "domain12", "www");
        String phone = AppPreferences.getString(getContext(), "phone", null);
        if (phone != null && !phone.equals("") && !phone.equals("null")) {
            click_url = "http://" + domain12 + ".shopsite.example/found/show/id-" + articlebean.id + "-cod-" + phone + ".html";
        } else {
            click_url = "http://" + domain12 + ".shopsite.example/found/show/id-" + articlebean.id  + ".html";
        }

        // Takes the first image in ming, or an empty string when there is none; the empty string
        // makes the app launcher icon the thumbnail below.
        goods_img = articlebean.ming.size() > 0 ? articlebean.ming.get(0) : "";
        goods_name = articlebean.title;
        shopname = "";
        UMWeb web = new UMWeb(click_url + "");
        UMImage thumb;
        if (goods_img.equals("")) {
            Bitmap img = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher);
            thumb = new UMImage(getContext(), img);
        } else {
            thumb = new UMImage(getContext(), goods_img + "");
        }
        web.setTitle(goods_name);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(articlebean.description);//描述

        // Sets the chosen platform on the board's ShareAction, shows toasts when the share starts
        // and when it fails, and sends the web link with its title, thumbnail and description.
        shareAction.setPlatform(platForm).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(getContext(), "开始分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                throwable.getMessage();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                share_media.getName();
            }
        }).withMedia(web).share();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }
}
