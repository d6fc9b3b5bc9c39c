/*
 * Shows a web page in an X5 WebView. The address is built from a stored domain, a base path
 * constant and the path given to setUrl, with "/offline" used when no path was given. A stored
 * cookie is attached before loading. Navigation is intercepted: known mall pages open native
 * screens through shopname, WeChat pay links become a PayReq, QQ chat links open QQ, other web
 * links load in place with a Referer header, and any other scheme goes to the system. A JavaScript
 * bridge lets the page set share data and open the share board.
 */
package com.dorvinex.shop.view.frag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MyMessageFragment extends Fragment implements View.OnClickListener{
    private FragmentTransaction fragmentTransaction;

    protected WebView webView;
    private String url;
    private ShareAction shareAction;
    private IWXAPI api;
    private String domain;
    private View rootView;
    /**
     * Share fields are filled by the JavaScript bridge on the UI thread and read by share when a
     * platform is picked.
     */
    private String shareImage;
    private String shareTitle;
    private String shareUrl;
    private String typ;
    /**
     * Call before the view is created, because initView builds the start URL from this value only
     * then.
     */
    public void setUrl(String url) {
        this.url=url;;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_me, container, false);

        initView(rootView);
        return rootView;
    }
    protected ProgressBar progressBar;
    /**
     * Assigned in web() and later used by MyWebViewClient to switch network-image blocking on and
     * off.
     */
    WebSettings webSettings;
    protected WebView tbsContent;
    protected ImageView shopFanhui;
    /**
     * First resets the X5 view: clears cookies, removes both clients, turns JavaScript off and
     * clears the cache. Any exception there is swallowed so that web() still runs and sets
     * everything up again.
     */
    private void initView(View rootView) {
        tbsContent = (WebView) rootView.findViewById(R.id.webView_me);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        try {
            CookieSyncManager.createInstance(getActivity());
            CookieManager instance = CookieManager.getInstance();
            instance.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            tbsContent.setWebChromeClient(null);
            tbsContent.setWebViewClient(null);
            tbsContent.getSettings().setJavaScriptEnabled(false);
            tbsContent.clearCache(true);
        }catch (Exception e){

        }
        web(url());
        LogUtil.e("url___"+url());
        shopFanhui= (ImageView)rootView.findViewById(R.id.shop_fanhui);
        shopFanhui.setOnClickListener(this);
        // This is a separate view from tbsContent. Only tbsContent is configured and loaded.
        webView =(WebView)rootView.findViewById(R.id.webView);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancels OkGo requests tagged with this fragment each time it is paused.
        OkGo.getInstance().cancelTag(this);
    }

    @NonNull
    private String url() {
        String url_two = AppPreferences.getString(getActivity(),"domain12","www");
        String UrlIsOnline;
        if(url!=null&&!url.equals("")&&url.length()>0){
            UrlIsOnline="http://" +url_two + Constants.Http_BaseTwo+url;
        }else{
            UrlIsOnline="http://" +url_two + Constants.Http_BaseTwo+"/offline";
        }

        return UrlIsOnline;
    }

    /**
     * Parses the query of a weixin pay link into a PayReq and sends it through the WeChat API. Any
     * exception, such as a missing '?' or a null map from toMap, ends in the failure toast.
     */
    private void weiXinPay(String url) {
        ToastUtils.show(getActivity(), "正在初始化....");
        try {
            //截取字符串
            String reciverCode = url.split("\\?")[1];
            String bbb="";
            // The query is decoded before parsing, so "a%3D1%26b%3D2" becomes "a=1&b=2".
            bbb=URLDecoder.decode(reciverCode,"UTF-8");
            Map<String,String> c=toMap(bbb);
            ToastUtils.show(getActivity(), "正在创建支付场景...");
            //2、创建支付实例对象
            PayReq req = new PayReq();
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");

            //3、设置参数
            req.appId = c.get("appid");
            req.partnerId = c.get("partnerid");
            req.prepayId = c.get("prepayid");
            // The package value is a fixed constant, not read from the query like the other
            // fields.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = c.get("noncestr");
            req.timeStamp = c.get("timestamp");
            req.sign = c.get("sign");
            ToastUtils.show(getActivity(), "正在调起支付，请勿返回...");
            //4、调起微信支付
            api.sendReq(req);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "调起支付失败");
        }
    }
    /**
     * Returns null unless the content holds both '&' and '=', so a single pair "a=1" gives null
     * while "a=1&b=2" gives {a=1, b=2}. A later duplicate key overwrites an earlier one. A pair
     * with no '=' or an empty value, such as "a=", throws. For "a=b=c" only "b" is kept.
     */
    public static Map<String,String> toMap(String content){
        Map<String,String> map = null;
        if(content!=null&&content.indexOf("&")>-1&&content.indexOf("=")>-1) {
            map = new HashMap<String,String>();
            String[] arrTemp = content.split("&");
            for(String arrStr : arrTemp) {
                String[] qs = arrStr.split("=");
                map.put(qs[0],qs[1]);
            }
        }
        return map;
    }
    /**
     * Clears every cookie, sets the stored cookie12 string for the page URL, then syncs, so the
     * page request that follows can carry it.
     */
    private void setcook(String mUrl){
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        String cookie=AppPreferences.getString(getActivity(),"cookie12");
        cookieManager.setCookie(mUrl, cookie);

        CookieSyncManager.getInstance().sync();
    }
    private void web(String mUrl){
        domain = AppPreferences.getString(getActivity(),"domain12");
        // Page scripts can reach JsInteration under the name MobileLaw.
        tbsContent.addJavascriptInterface(new JsInteration(), "MobileLaw");
        // 滚动条
        tbsContent.setVerticalScrollBarEnabled(false);
        tbsContent.setHorizontalScrollBarEnabled(false);

        // 初始化缩放比例并且自适应
        tbsContent.setInitialScale(25);
        webSettings = tbsContent.getSettings();
        tbsContent.getSettings().setUseWideViewPort(true);
        tbsContent.getSettings().setSavePassword(false);
        tbsContent.getSettings().setSaveFormData(false);
        // Network images stay blocked while the page loads. onPageFinished unblocks them, and
        // in-place link loads block them again.
        tbsContent.getSettings().setBlockNetworkImage(true);
        tbsContent.getSettings().setAllowFileAccess(true);
        // 支持js

        tbsContent.getSettings().setJavaScriptEnabled(true);

        tbsContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Appends a fixed token to the default user agent string.
        tbsContent.getSettings().setUserAgentString(tbsContent.getSettings().getUserAgentString()+"maoguo_apk/1.01benbentao");
        tbsContent.getSettings().setAllowFileAccess(true);
        tbsContent.getSettings().setAppCacheEnabled(true);
        tbsContent.getSettings().setDomStorageEnabled(true);
        tbsContent.getSettings().setDatabaseEnabled(true);
        tbsContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //允许js弹出窗口
        tbsContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        // The cookie is set before loadUrl so the first request can use it.
        setcook(mUrl);
        tbsContent.setWebViewClient(new MyWebViewClient());
        tbsContent.setWebChromeClient(new MyWebChromeClient());
        tbsContent.loadUrl(mUrl);
    }


@Override
    public void onClick(View v) {
        int i = v.getId();
        // The back icon only steps back through WebView history and does nothing when there is
        // none.
        if (i == R.id.shop_fanhui) {
            if (tbsContent.canGoBack()) {
                tbsContent.goBack();
            }
        }
    }
    /**
     * 分享面板
     */
    private void FenXiang() {
        // Opens a centred share board with QQ, QZone, WeChat and Moments. The chosen platform is
        // passed to share, which reads the fields JsInteration set just before.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        //设置弹出框位置
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        //设置弹出框背景阴影为圆角
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        //设置弹出的title
        config.setTitleText("分享到好友");
        shareAction = new ShareAction(getActivity());
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        switch (share_media) {
                            case QQ:
                                share(SHARE_MEDIA.QQ);
                                break;
                            case QZONE:
                                share(SHARE_MEDIA.QZONE);
                                break;
                            case WEIXIN:
                                share(SHARE_MEDIA.WEIXIN);
                                break;
                            case WEIXIN_CIRCLE:
                                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;
                            case SINA:
                                share(SHARE_MEDIA.SINA);
                                break;
                        }
                    }
                }).open(config);

    }
    /**
     * 分享接口实现
     *
     * @param platForm
     */

    public void share(SHARE_MEDIA platForm) {
        // Needs shareAction, which FenXiang creates. The share title is used for both the title
        // and the description.
        UMWeb web = new UMWeb(shareUrl);
        UMImage image = new UMImage(getActivity(), shareImage);
        web.setTitle(shareTitle);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(shareTitle);//描述
        shareAction.setPlatform(platForm).setCallback(new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param share_media 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(), "开始分享", Toast.LENGTH_SHORT).show();
            }

            /**
             * @descrption 分享成功的回调
             * @param share_media 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            /**
             * @descrption 分享失败的回调
             * @param share_media 平台类型
             * @param throwable   错误原因
             */
            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The toast appends the error's message text.
                String shareString = throwable.getMessage();
                Toast.makeText(getActivity(), "分失败了，再来一次吧！" + shareString, Toast.LENGTH_SHORT).show();
            }

            /**
             * @descrption 分享取消的回调
             * @param share_media 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        }).withMedia(web).share();
    }
    /**
     * typ picks the target screen. Example for "gid": a URL ending "gid-123.html" yields "123",
     * the text between "gid-" and the last ".html", which goes to the product screen. shouye, car
     * and class open Tomain with id home1, cart or classy, and sousuo opens SouSuo. Any other typ
     * does nothing. Any exception, such as a missing ".html" making substring fail, is swallowed.
     */
    private void shopname(String typ,String url) {
        try{
        if(typ.equals("gid")){
            String gid = url.substring(url.indexOf("gid-")+4,url.lastIndexOf(".html"));
            Intent intent = new Intent(getActivity(),ShangPin_XiangQing.class);
            intent.putExtra("gid",gid);
            startActivity(intent);
        }else  if(typ.equals("shouye")){
            Intent intent = new Intent(getActivity(),Tomain.class);
            intent.putExtra("id","home1");
            startActivity(intent);
        }else  if(typ.equals("car")){
            Intent intent = new Intent(getActivity(),Tomain.class);
            intent.putExtra("id","cart");
            startActivity(intent);
        }else  if(typ.equals("class")){
            Intent intent = new Intent(getActivity(),Tomain.class);
            intent.putExtra("id","classy");
            startActivity(intent);
        }else  if(typ.equals("sousuo")){
            Intent intent = new Intent(getActivity(),SouSuo.class);
            startActivity(intent);
        }
        }catch (Exception e){

        }
    }
    /**
     * The bridge object exposed to page JavaScript. Its share method stores the share data and
     * opens the board.
     */
    public class JsInteration {
        @JavascriptInterface
        public void share(final String shareUrl1, final String shareTitle1, String shareContent1, final String shareImage1) {
            // JavaScript calls arrive on the WebView's bridge thread; the share board opens on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareTitle = shareTitle1;
                    shareImage = shareImage1;
                    shareUrl = shareUrl1;
                    FenXiang();
                }
            });
        }
    }

    private class MyWebViewClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完成后恢复加载网络图片
            webSettings.setBlockNetworkImage(false);


            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any reported load error shows the same "404" toast, whatever errorCode is.
            Toast.makeText(getActivity(), "404", Toast.LENGTH_LONG).show();
        }
        /**
         * Returns true, meaning the app handled the URL, for everything except URLs containing
         * "cn/pay", which return false so the WebView loads them itself. The offline map check
         * runs on its own before the chain. It casts the host activity to Tomain, so that activity
         * must host this fragment. In the chain the first matching branch wins.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean customClient=true;
            LogUtil.e(url);
            if(url.contains(".mall-one.example/offline/map")){
                Tomain tm=(Tomain) getActivity();
                tm.xianshi1();
            }
            // Home URLs reload this fragment's start address and open the home tab in Tomain.
            if (url.endsWith(".mall-one.example/") || url.endsWith("/home.html") ||
                    url.endsWith(".mall-two.example") || url.endsWith(".mall-two.example/")){
                view.loadUrl(url());
                shopname("shouye",url);


            }else if(url.endsWith(".mall-three.example/users")||url.endsWith("/users")){
                Intent intent = new Intent(getActivity(),Tomain.class);
                intent.putExtra("id","users");
                view.loadUrl(url());
                startActivity(intent);
            }else if (url.endsWith(".mall-three.example/")||url.endsWith("/home.html")){
                shopname("shouye",url);
                view.loadUrl(url());


            }else if (url.endsWith("/cart")||url.endsWith("cart/")){
                view.loadUrl(url());
                // 购物车
                shopname("car",url);

            }  else if(url.endsWith("mall-three.example/category")){
                //分类
                shopname("class",url);
            }else if (url.endsWith(".mall-three.example/search")){
                // 搜索
                shopname("sousuo",url);

            }else if (url.contains("cn/pay")){
                // The only case that hands loading back to the WebView.
                customClient=false;
            }else if(url.startsWith("mqqwpa://im")){
                // QQ chat links are opened through ACTION_VIEW only when the QQ package is found.
                // Otherwise a toast is shown.
                if(checkApkExist(getActivity(), "com.tencent.mobileqq")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else{
                    Toast.makeText(getActivity(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
            }else  {

                HashMap<String, String> extraHeaders = new HashMap<String, String>();
                // The Referer is the address of the page currently shown.
                extraHeaders.put("Referer", view.getUrl());

                // Web links and paths starting with "/" load in place, with images blocked again
                // until onPageFinished.
                if (url.startsWith("http:") || url.startsWith("https:")||url.startsWith("/")) {

                    webSettings.setBlockNetworkImage(true);
                    view.loadUrl(url,extraHeaders);
                }else if(url.startsWith("weixin://wap/pay?")){
                    weiXinPay(url);
                } else {

                    try {
                        // Any other scheme is handed to the system. If no activity can open it,
                        // the exception is caught and a toast shows the URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(),
                                "无法启动该scheme:"
                                        + url
                                        + "！，请将错误反馈给我们:feedback@mall-three.example",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return customClient;
        }
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The bar hides at 100. For 0 to 99 it is shown with that value.
            if(newProgress==100){
                progressBar.setVisibility(View.GONE)	;//加载完网页进度条消失
            }
            else{
                progressBar.setVisibility(View.VISIBLE);	//开始加载网页时显示进度条
                progressBar.setProgress(newProgress);   //设置进度值
            }

        }

    }


    /**
     * Null or empty names return false. Otherwise the package manager is asked, and
     * NameNotFoundException means not installed. GET_UNINSTALLED_PACKAGES also matches apps
     * removed with their data kept.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
