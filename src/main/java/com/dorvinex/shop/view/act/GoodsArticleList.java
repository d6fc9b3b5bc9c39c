/*
 * Shows a paged, vertically scrolling list of articles for one goods id taken from the launching
 * intent. Pages are fetched from the goods material endpoint and parsed into FollowArticleBean
 * items. Pull-to-refresh reloads page 1, and load-more asks for the next page. The first response
 * creates the adapter; later responses either replace its data (page 1) or append to it. The
 * activity also serves as the adapter's share callback: share(bean) opens a share board, and the
 * chosen platform leads to share(platform, bean), which builds a link, title, image and
 * description for the share library. onActivityResult passes results back to that library.
 */
package com.dorvinex.shop.view.act;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.util.DynamicTimeFormat;
import com.dorvinex.shop.view.act.found.FollowGoodShareInterFace;
import com.dorvinex.shop.view.act.found.found_bean.FollowArticleBean;
import com.dorvinex.shop.view.adapter.GoodsArticleListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsArticleList extends AppCompatActivity implements FollowGoodShareInterFace{

    private RecyclerView followfg_rcv;
    private List<FollowArticleBean> articleBeenlist;
    private GoodsArticleListAdapter adapter;
    /**
     * The last page requested. Refresh sets it to 1, load-more raises it before sending the
     * request, and a failed load-more lowers it again.
     */
    private int page = 1;
    private Button back_bt;
    /**
     * Goods id read from the "id" extra and sent to the server as "gid" on every page request.
     */
    private String id;

    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;//下拉头部

    private ShareAction shareAction;
    //分享的信息
    private String click_url;
    private String goods_img;
    private String goods_name;
    private String shopname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_article_list);

        try {
            followfg_rcv = (RecyclerView)findViewById(R.id.followfg_rcv);
            //设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            followfg_rcv.setLayoutManager(layoutManager);
            back_bt = (Button)findViewById(R.id.back_bt);
            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            id = getIntent().getExtras().getString("id");


            mRefreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
            //获取随机时间值
            int max = 604800000;
            int rangeLow = 0;
            int randomValue = rangeLow + (new Random().nextInt(max - rangeLow));
            mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
            mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()-randomValue));
            mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
            mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

            //设置刷新事件
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // The field is reset before the request, so the response is treated as page 1
                    // and replaces the list.
                    page = 1;
                    getArticle(page);
                }
            });
            //加载更多
            mRefreshLayout.setEnableAutoLoadMore(true);
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The field is incremented before the request. If the request fails, onFailure
                    // lowers it again.
                    page++;
                    getArticle(page);
                }
            });

            // The first load uses page 1, which matches the field's initial value.
            getArticle(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the page number and goods id, and handles the reply on the callback. The parameter
     * shadows the page field, so each callback knows which page it asked for, even if the field
     * has changed since then.
     */
    private void getArticle(final int page) {
        HashMap<String ,String> map = new HashMap<>();
        map.put("page",""+ page);
        map.put("gid",id);
        BaseHttpUtil baseHttp = new BaseHttpUtil();
        baseHttp.doPost("/api/goods/material", map, new HttpPostCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Both loaders are finished on every reply, since it is not recorded whether a
                // refresh or a load-more triggered the request.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                String s = result.toString();
                try {
                    // Expects {"data":{"list":[...]}}. A missing key or non-JSON text throws
                    // JSONException, which leads to the failure toast below and leaves the list
                    // unchanged.
                    JSONArray data = new JSONObject(s).getJSONObject("data").getJSONArray("list");
                    // A fresh list is built for each response and holds only that page's items.
                    articleBeenlist = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++){
                        FollowArticleBean bannerBean = FollowArticleBean.togson(data.getJSONObject(i));
                        articleBeenlist.add(bannerBean);
                    }
                    //设置适配器
                    if (adapter == null){
                        adapter = new GoodsArticleListAdapter(GoodsArticleList.this,GoodsArticleList.this,articleBeenlist);
                        followfg_rcv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();//刷新页面
                    }else{
                        // Decided by the requested page, not the field. Page 1 replaces the data;
                        // any other page is appended.
                        if (page == 1){
                            adapter.setNewData(articleBeenlist);
                            adapter.notifyDataSetChanged();//刷新页面
                        }else{
                            adapter.addData(articleBeenlist);
                            adapter.notifyItemChanged(adapter.getItemCount()-1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GoodsArticleList.this,"加载失败，请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Rolls back only a load-more that is still the latest request. Example: the field
                // is 3 and page 3 fails, so the field becomes 2 and the next load-more asks for 3
                // again. If a refresh has already reset the field to 1, it is left alone.
                if (page > 1 && GoodsArticleList.this.page == page){
                    GoodsArticleList.this.page = page - 1;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
    @Override
    public void share(FollowArticleBean followArticleBean) {
        //6.0获取多个权限
        if (Build.VERSION.SDK_INT >= 23) {
            String mPermissionList[] = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,Manifest.permission.WRITE_APN_SETTINGS
            };
            // Request code 123 has no handler in this class. The share board opens right after
            // this call and does not wait for the user's answer.
            ActivityCompat.requestPermissions(GoodsArticleList.this, mPermissionList,123);
        }
        FenXiang(followArticleBean);
    }

    @Override
    public void onClick(View v) {

    }
    //分享
    private void FenXiang(final FollowArticleBean followArticleBean){
        // Opens a share board with four platforms. The chosen one is forwarded to share(platform,
        // bean) with the same article.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);//隐藏圆点指示器
        config.setCancelButtonVisibility(false);//隐藏取消按钮
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);//设置按钮圆按钮或者选中后的背景
        config.setTitleVisibility(false);//标题隐藏
        // Kept in a field because share(platform, bean) later sets the platform and media on this
        // same action, so FenXiang has to run first.
        shareAction = new ShareAction(this);
        shareAction.setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try{

                            // The SINA case has no break and reaches default, which only breaks.
                            // SINA is not in the display list here.
                            switch (share_media){
                                case QQ:
                                    GoodsArticleList.this.share(SHARE_MEDIA.QQ,followArticleBean);
                                    break;
                                case QZONE:
                                    GoodsArticleList.this.share(SHARE_MEDIA.QZONE,followArticleBean);
                                    break;
                                case WEIXIN:
                                    GoodsArticleList.this.share(SHARE_MEDIA.WEIXIN,followArticleBean);
                                    break;
                                case WEIXIN_CIRCLE:
                                    GoodsArticleList.this.share(SHARE_MEDIA.WEIXIN_CIRCLE,followArticleBean);
                                    break;
                                case SINA:
                                    GoodsArticleList.this.share(SHARE_MEDIA.SINA,followArticleBean);
                                default:
                                    break;
                            }
                        }catch (Exception e){
                            // Any exception while building or starting the share is turned into a
                            // toast instead of reaching the board's caller.
                            e.printStackTrace();
                            Toast.makeText(GoodsArticleList.this,"分享失败，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    }
                }).open(config);
    }
    //分享
    public void share(SHARE_MEDIA platForm,FollowArticleBean articlebean) {
        //先获取域名
        String domain12 = AppPreferences.getString(GoodsArticleList.this,"domain12","www");
        // A phone value that is null, empty or the text "null" counts as not logged in.
        String phone = AppPreferences.getString(GoodsArticleList.this,"phone",null);
        if (phone == null || phone.equals("") || phone.equals("null")) {//未登录
            click_url = "http://"+ domain12 + Constants.Http_BaseTwo + "/found/show/id-"+articlebean.id+".html";
        }else{//已登录--带上个人信息
            click_url = "http://"+ domain12 + Constants.Http_BaseTwo + "/found/show/id-"+articlebean.id+"-cod-"+phone+".html";
        }

        // Uses the first entry of the article's ming list as the image URL, or "" when the list is
        // empty.
        goods_img = articlebean.ming.size()>0 ? articlebean.ming.get(0) :"";
        goods_name = articlebean.title ;
        shopname = "";
        UMWeb web = new UMWeb(""+click_url);//下联接
        UMImage mUMImage;//分享图片 Bitmap 或网址String
        // With no image URL, the bundled circular logo is decoded and used as a bitmap thumbnail.
        if (goods_img.equals("")){
            Bitmap bit= BitmapFactory.decodeResource(this.getResources(),R.mipmap.circular_logo);
            mUMImage = new UMImage(this, bit);//传入bit对象
        }else{
            mUMImage = new UMImage(this, ""+goods_img);
        }
        UMImage thumb = mUMImage;
        web.setTitle(goods_name);//标题
        web.setThumb(thumb);
        web.setDescription(articlebean.description);//描述
        // Reuses the action built in FenXiang, so it must not be null when this runs. The web
        // link, title, thumbnail and description go out together as a single share.
        shareAction.setPlatform(platForm)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {//开始分享
                        Toast.makeText(GoodsArticleList.this,"开始分享",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {//错误
                        // The library's error message is appended to the toast text; it shows
                        // "null" if the throwable has no message.
                        String message = throwable.getMessage();

                        Toast.makeText(GoodsArticleList.this,"分失败了，再来一次吧！"+message,Toast.LENGTH_SHORT).show();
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
        // Forwards every activity result to the share library, which needs the results returned by
        // the platform apps to finish the share and fire the callbacks above.
        UMShareAPI.get(GoodsArticleList.this).onActivityResult(requestCode, resultCode, data);
    }


}
