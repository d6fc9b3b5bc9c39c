/*
 * Hosts the shop's web page inside a Tencent X5 WebView and routes the page's navigation to native
 * screens, payment and other apps. onCreateView inflates the layout, and initView wipes cookies
 * and cache before web() sets up the view, copies one stored cookie for the page URL and loads it.
 * MyWebViewClient then handles each URL: it opens a native activity, starts WeChat Pay, hands the
 * link to another app, or reloads it in the same view with a Referer header. Pages reach native
 * code through the MobileLaw JavaScript bridge, whose share call fills the fields that FenXiang
 * and share read. Most routing and back handling cast the host activity to Tomain.
 */
package com.dorvinex.shop.view.frag;

import android.app.Dialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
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

public class YsMySearchFragment extends Fragment implements View.OnClickListener {
    protected WebView tbsContent;
    protected ProgressBar progressBar;
    protected ImageView shopFanhui;
    /**
     * Written by JsInteration.share on the UI thread and read by share(); they stay null until the
     * page calls the bridge.
     */
    private String shareTitle;
    private String shareImage;
    private String shareUrl;


    private String typ;

    private FragmentTransaction fragmentTransaction;
    protected WebView webView;
    private String domain;
    private View rootView;

    /**
     * Cached in web(); the clients toggle image blocking through it, blocking before each in-app
     * load and unblocking when a page finishes.
     */
    WebSettings webSettings;
    private IWXAPI api;//微信支付sdk接口

    public YsMySearchFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before the view is returned, so tbsContent and progressBar are set before
        // any client callback can read them.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        tbsContent = (WebView)rootView. findViewById(R.id.webView_me);
        progressBar = (ProgressBar)rootView. findViewById(R.id.progressBar);

        // Clears all cookies, drops any earlier clients, turns JavaScript off and clears the cache
        // so the view starts blank; web() turns these back on. Any exception is swallowed so setup
        // continues.
        try {
            CookieSyncManager.createInstance(getActivity());
            CookieManager instance = CookieManager.getInstance();
            instance.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            tbsContent.setWebChromeClient(null);
            tbsContent.setWebViewClient(null);
            tbsContent.getSettings().setJavaScriptEnabled(false);
            tbsContent.clearCache(true);

        } catch (Exception e) {
        }
        web(url());

        LogUtil.e("url___123"+url());
        shopFanhui = (ImageView) rootView.findViewById(R.id.shop_fanhui);
        shopFanhui.setOnClickListener(this);
        webView = (WebView) rootView.findViewById(R.id.webView);

    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancels OkGo requests tagged with this fragment when it pauses.
        OkGo.getInstance().cancelTag(this);
    }
    @NonNull
    private String url() {
        // The subdomain comes from the "domain12" preference and defaults to "www"; a stored value
        // of abc gives the found page on the abc subdomain.
        String s = AppPreferences.getString(getActivity(), "domain12", "www");
        String url= "http://"+s+".demoshop.example/found";
        return url;
    }

    /**
     * 微信支付
     */
    private void weiXinPay(String url) {
        ToastUtils.show(getActivity(), "正在初始化....");
        try {
            // Takes the text after the first '?' and before any second one. With no '?', index 1
            // is out of bounds and the catch shows the failure toast.
            String s = url.split("\\?")[1];

            // The whole query is URL-decoded before toMap splits it, so toMap sees decoded text.
            s= URLDecoder.decode(s, "UTF-8");
            // toMap returns null when the query lacks '&' or '='; the get calls below then throw
            // and land in the catch.
            Map<String, String> stringStringMap = toMap(s);

            ToastUtils.show(getActivity(), "正在创建支付场景...");
            PayReq request = new PayReq();
            // The API object is created and registered again on every payment call.
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            request.appId = stringStringMap.get("appid");
            request.partnerId = stringStringMap.get("partnerid");
            request.prepayId = stringStringMap.get("prepayid");
            request.packageValue = "Sign=WXPay";
            request.nonceStr = stringStringMap.get("noncestr");
            request.timeStamp = stringStringMap.get("timestamp");
            request.sign = stringStringMap.get("sign");
            ToastUtils.show(getActivity(), "正在调起支付，请勿返回...");
            // Hands the request to the WeChat app; no result is handled here.
            api.sendReq(request);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "调起支付失败");
        }

    }

    /**
     * Splits a query such as a=1&b=2 into {a=1, b=2}. Returns null for null input or when '&' or
     * '=' is missing, so a lone a=1 also gives null. A piece with no value, such as b or a=, makes
     * qs[1] throw. In k=x=y only x is kept, and a repeated key keeps its last value.
     */
    public static Map<String, String> toMap(String input) {
        Map<String, String> map = null;
        //not null
        if (input != null) {
            //has '&' and '='
            if (input.indexOf("&") > -1 && input.indexOf("=") > -1) {
                map = new HashMap<String, String>();

                String[] arrTemp = input.split("&");
                for (String str : arrTemp) {
                    String qs[] = str.split("=");
                    map.put(qs[0], qs[1]);
                }
            }
        }
        return map;
    }
    //同步cookie
    private void setcook(String url) {
        CookieSyncManager.createInstance(getActivity());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        String cookie = AppPreferences.getString(getActivity(), "cookie12");
        cookieManager.setCookie(url, cookie);

        CookieSyncManager.getInstance().sync();


    }


    /**
     * Clients, bridge and cookie are all set before loadUrl, because the first load already uses
     * them.
     */
    private void web(String url) {
        domain = AppPreferences.getString(getActivity(), "domain12");
        // Exposes JsInteration to page scripts as the global MobileLaw object.
        tbsContent.addJavascriptInterface(new JsInteration(), "MobileLaw");
        tbsContent.setVerticalScrollBarEnabled(false);//不显示竖向滚动条 
        tbsContent.setHorizontalScrollBarEnabled(false);//不显示横向滚动条 
        // An initial scale of 25 percent, together with the wide viewport below.
        tbsContent.setInitialScale(25);
        webSettings = tbsContent.getSettings();
        tbsContent.getSettings().setUseWideViewPort(true);
        tbsContent.getSettings().setSavePassword(false);          //不保存密码 
        tbsContent.getSettings().setSaveFormData(false);         //不保存表单数据 
        // Images stay blocked until MyWebViewClient.onPageFinished unblocks them, so text shows
        // first.
        tbsContent.getSettings().setBlockNetworkImage(true);
        tbsContent.getSettings().setAllowFileAccess(true);
        tbsContent.getSettings().setJavaScriptEnabled(true);
        tbsContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends a fixed app marker to the default user agent sent with each request.
        tbsContent.getSettings().setUserAgentString(tbsContent.getSettings().getUserAgentString()+"acme_apk/1.01demoshop");
        tbsContent.getSettings().setAllowFileAccess(true);
        tbsContent.getSettings().setAppCacheEnabled(true);
        tbsContent.getSettings().setDomStorageEnabled(true);
        tbsContent.getSettings().setDatabaseEnabled(true);
        tbsContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //总是允许页面在加载时打开新的窗口
        tbsContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Must come before loadUrl so the first request already carries the cookie.
        setcook(url);
        tbsContent.setWebViewClient(new MyWebViewClient());
        tbsContent.setWebChromeClient(new MyWebChromeClient());
        tbsContent.loadUrl(url);

    }

    @Override
    public void onClick(View view) {
        // With history, a page on the myfound add path opens the confirm dialog; any other page
        // goes back. Tomain then gets yincang1 or xianshi1, depending on whether the original URL
        // contains the found path with a trailing slash. With no history, goshouye is called. The
        // host must be a Tomain, or the cast throws ClassCastException.
        switch (view.getId()) {
            case R.id.shop_fanhui:
                if (tbsContent.canGoBack()) {
                    if ( tbsContent.getOriginalUrl().contains(".demoshop.example/myfound/add")) {
                        LogUtil.e("77777777777777777777777777");
                        showPopDialog(tbsContent);
                    }else {
                        tbsContent.goBack();
                    }
                    if ( tbsContent.getOriginalUrl().contains(".demoshop.example/found/")) {
                        Tomain activity = (Tomain) getActivity();
                        activity.yincang1();
                    }else {
                        Tomain activity = (Tomain) getActivity();
                        activity.xianshi1();
                    }
                } else {
                    Tomain activity = (Tomain) getActivity();
                    activity.goshouye();
                }
                break;
        }
    }
    private  Dialog dialog4;
    private  View inflate4;
    private  TextView search_txt_cancel;
    private TextView search_txt_back;
    /**
     * Builds a new bottom-anchored dialog on every call.
     */
    private void showPopDialog(WebView context) {
        dialog4 = new Dialog(getActivity(),R.style.dialogdialog);
        inflate4 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search_add_bottom,null);
        dialog4.setContentView(inflate4);
        dialog4.setCancelable(true);
        Window dialogWindow = dialog4.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 equals MATCH_PARENT, so the dialog window fills the screen in both directions.
        lp.width = -1; // 宽度
        lp.height = -1; // 高度
        //获得控件id，设置监听
        search_txt_cancel = (TextView) dialog4.findViewById(R.id.search_txt_cancel);
        search_txt_back = (TextView) dialog4.findViewById(R.id.search_txt_back);
        // Back only dismisses the dialog and leaves the page as it is.
        search_txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog4.dismiss();
            }
        });
        // Cancel asks the host Tomain to run goSearch, then dismisses the dialog.
        search_txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tomain activity = (Tomain) getActivity();
                activity.goSearch();
                dialog4.dismiss();
            }
        });
        // The size is applied to the window before show so the dialog first appears at full size.
        dialogWindow.setAttributes(lp);//将属性设置给窗体
        dialog4.show();//显示对话框
    }
    private class MyWebViewClient extends WebViewClient  {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            // Runs after each page finishes; pairs with the setBlockNetworkImage(true) call made
            // before each in-app load.
            webSettings.setBlockNetworkImage(false);
            super.onPageFinished(webView,s);


        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Every load error shows the same toast, whatever the error code.
            Toast.makeText(getActivity(),"404",Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("55555"+url);
            boolean res = true;
            // Both branches call yincang1, so every URL passed here triggers it.
            if (url.contains(".demoshop.example/found/")) {
                LogUtil.e("555555555555555");
                Tomain activity = (Tomain) getActivity();
                activity.yincang1();
            }else {
                LogUtil.e("666666666");
                Tomain activity = (Tomain) getActivity();
                activity.yincang1();
            }
            // A URL ending in the users path opens Tomain with id "users". Because endsWith is
            // used, a trailing slash or a query string skips this branch.
            if (url.endsWith(".mallsite.example/users")) {

                Intent intent = new Intent(getActivity(), Tomain.class);
                intent.putExtra("id","users");
                startActivity(intent);
                res = true;
            } else if (url.endsWith(".mallsite.example/") || url.endsWith("/home.html")) {
                shopname("shouye", url);
                res = true;
            }  else if (url.endsWith("/cart") || url.endsWith("cart/")) {
                shopname("car", url);
                res = true;
            }
            else if (url.endsWith("mallsite.example/category")) {//分类
                shopname("class", url);
                res = true;
            } else if (url.endsWith(".mallsite.example/search")) {//搜索

                shopname("sousuo", url);
                res = true;
            }else {
                // URLs containing this pay segment return false so the WebView loads them itself.
                // If the cast fails, the exception is swallowed and the checks below still run.
                if (url.contains("cn/pay")) {
                    try {
                        Tomain activity = (Tomain) getActivity();
                        activity.yincang1();
                        return false;
                    }catch(Exception e){

                    }
                }
                // QQ chat links are opened by the QQ app only when its package is installed;
                // otherwise a toast appears.
                if (url.startsWith("mqqwpa://im")) {

                    if (checkApkExist(getActivity(), "com.tencent.mobileqq")) {


                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                    } else {

                        Toast.makeText(getActivity(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                    }

                    res =  true;
                }else {
                    // The Referer header is the URL of the page that made the navigation.
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", view.getUrl());
                    // Paths starting with '/' are passed to loadUrl as well.
                    if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("/")) {
                        // Blocks images again for the next page; onPageFinished unblocks them.
                        webSettings.setBlockNetworkImage(true);
                        view.loadUrl(url,extraHeaders);
                        res =  true;
                    }else if (url.startsWith("weixin://wap/pay?")) {

                        weiXinPay(url);
                        res =  true;
                    }else {
                        try {
                            // Any other scheme goes to installed apps as a browsable VIEW intent,
                            // and clearing the component and selector keeps the intent implicit.
                            // When no app handles it, startActivity throws and a toast shows the
                            // URL.
                            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                        }catch (Exception e){
                            Toast.makeText(getActivity(), "无法启动该scheme:"+url+"！，请将错误反馈给我们:"+"acme@mallsite.example", Toast.LENGTH_SHORT).show();
                        }
                        res= true;

                    }


                }
            }

            return res;
        }

    }
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Hides the bar at 100 and otherwise shows it at the current value, so 40 sets the bar
            // to 40.
            if (newProgress == 100) {
               
                progressBar.setVisibility(View.GONE);

            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    //分享
    private void FenXiang() {
        // Builds a centered share board without an indicator, with circular item backgrounds.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleText("分享到好友");


        // Kept in a field because share() reuses this same action after the user picks a platform.
        shareAction = new ShareAction(getActivity());
        // The board lists four platforms, and a tap passes the chosen one to share().
        shareAction.setDisplayList(SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE)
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
    private ShareAction shareAction;

    /**
     * Builds the shared link from shareUrl, shareImage and shareTitle, with the title also used as
     * the description. It must run after FenXiang, because shareAction is null until then.
     */
    public void share(SHARE_MEDIA share_media) {
        UMWeb web = new UMWeb(shareUrl);
        UMImage image = new UMImage(getActivity(),shareImage);
        web.setTitle(shareTitle);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(shareTitle);//描述
        shareAction
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Toast.makeText(getActivity(), "开始分享", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The error toast appends the throwable's message to the fixed text.
                        String msg = throwable.getMessage();
                        Toast.makeText(getActivity(), "分失败了，再来一次吧！" + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .withMedia(web)
                .share();
    }
    public class JsInteration {
        /**
         * getActivity() is null once the fragment is detached, so a call from the page at that
         * point throws NullPointerException.
         */
        @JavascriptInterface
        public void share(final String shareUrl1,final String shareTitle1,String shareContent,final String ShareImage) {
            // JavaScript calls arrive on the WebView's bridge thread; the share board opens on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareTitle=shareTitle1;
                    shareImage=ShareImage;
                    shareUrl=shareUrl1;
                    FenXiang();
                }
            });

        }


    }




    /**
     * Maps a route type to a screen. "gid" takes the text between "gid-" and the last ".html", so
     * a path ending gid-123.html gives 123, and opens ShangPin_XiangQing. shouye, car and class
     * open Tomain with id home1, cart or classy, sousuo opens SouSuo, and any other type does
     * nothing. Exceptions, such as substring failing when ".html" is absent, are swallowed.
     */
    private void  shopname( String type,String url){
        try {
            if (type.equals("gid")) {
                String id = url.substring(url.indexOf("gid-") + 4, url.lastIndexOf(".html"));
                Intent intent1 = new Intent(getActivity(), ShangPin_XiangQing.class);
                intent1.putExtra("gid", id);
                startActivity(intent1);
            } else if (type.equals("shouye")) {
                Intent intent = new Intent(getActivity(), Tomain.class);
                intent.putExtra("id","home1");
                startActivity(intent);
            }  else if (type.equals("car")) {
                Intent intent = new Intent(getActivity(), Tomain.class);
                intent.putExtra("id","cart");
                startActivity(intent);
            }
            else if (type.equals("class")) {
                Intent intent = new Intent(getActivity(), Tomain.class);
                intent.putExtra("id","classy");
                startActivity(intent);
            } else if (type.equals("sousuo")) {
                Intent intent1 = new Intent(getActivity(), SouSuo.class);
                startActivity(intent1);
            }
        }catch (Exception e){
        }
    }
    /**
     * Returns true when the package manager knows the package; GET_UNINSTALLED_PACKAGES also
     * counts apps uninstalled with their data kept. A null or empty name returns false without a
     * lookup.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
