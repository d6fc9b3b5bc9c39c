/*
 * Shows a web page from the intent's url extra in the X5 WebView and turns certain page links into
 * native screens, WeChat Pay requests, QQ chats, scanner launches or external intents. Before
 * loading, it writes a stored session cookie for the URL and blocks network images until the page
 * finishes. Pages reach native code through the JavaScript object MobileLaw, whose share call
 * stores a title, link and image and opens the Umeng share board. If that share throws, a handler
 * message opens a dialog that downloads a poster bitmap on an AsyncTask, then shares or saves it.
 * The poster URL is built from the gid taken from the last page URL that carried one.
 */
package com.dorvinex.shop.view.act.Me;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.BassActivity;
import com.dorvinex.shop.view.act.SaoYiSao;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.listener.XuanFu_Image;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页加载
 * 分享
 */

public class HomeMeActivity extends BassActivity implements View.OnClickListener {
    boolean flg = true;

    protected WebView webView;
    protected ProgressBar progressBar;
    protected LinearLayout zhuce;
    protected ImageView shopFanhui;
    protected XuanFu_Image fanhui_app;

    WebSettings webSettings;
    private ShareAction shareAction;
    /**
     * Upload callback held between openFileChooser and onActivityResult for request 998, and
     * cleared once a value is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;

    private String shareUrl;
    private String shareTitle;
    private String shareImage;

    private String domain;//二级域名
    private String url11;//网址
    /**
     * Intent extra read in several ways: "2" shows the zhuce bar, "4" selects the cookie_koubei
     * cookie, and a value containing ECS_ID is used as the cookie string itself.
     */
    private String zhuce_type;
    private String back;//返回按钮显示标记
    /**
     * Updated by shouldOverrideUrlLoading from any URL holding "gid-" and read by shareInfo, so it
     * reflects the most recent such navigation, or null if there was none.
     */
    private String gid = null;

    //分享弹窗
    private LinearLayout dialog_gdpop_haibao;
    private LinearLayout dialog_gdpop_wx;
    private LinearLayout dialog_gdpop_wxpuq;
    private LinearLayout dialog_gdpop_qq;
    private LinearLayout dialog_gdpop_qzone;
    private LinearLayout bg_dialog_pop;
    private ImageView dialog_gdpop_big;
    private ImageView dialog_gdpop_big_cancel;
    private Dialog dialog;
    private View inflate;
    /**
     * Poster URL built in shareInfo; the Task download and the Glide load in the dialog both read
     * it.
     */
    private String click_url_two;
    private RelativeLayout gd_rl_bigimage;
    /**
     * Poster bitmap written by Task on its background thread and read by the delayed runnables in
     * shareNow and the save button; it stays null if the download or decode fails.
     */
    Bitmap bitmap;
    private IWXAPI api;
    /**
     * Latest poster download; shareNow polls its status so it does not share before the bitmap is
     * ready.
     */
    private Task task;
    /**
     * The WebView that is actually configured and loaded; back navigation and onDestroy act on it.
     */
    protected WebView tbsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_home_basewebview);
        initView();
    }

    /**
     * Reads the extras, resets and loads tbsContent, then wires the buttons. The url extra must be
     * non-null, because contains is called on it below. Views assigned after web() are used only
     * by WebView callbacks, which run after this method returns because loadUrl does not complete
     * synchronously.
     */
    private void initView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        zhuce_type = getIntent().getStringExtra("zhuce_type");
        back = getIntent().getStringExtra("back");
        url11 = url;
        tbsContent=(WebView)findViewById(R.id.base_web);
        // Clears every cookie and the cache and drops any earlier clients before web() sets
        // everything again. Any failure in this reset is ignored, so loading continues.
        try {
            CookieSyncManager.createInstance(this);
            CookieManager instance = CookieManager.getInstance();
            instance.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            tbsContent.setWebChromeClient(null);
            tbsContent.setWebViewClient(null);
            tbsContent.getSettings().setJavaScriptEnabled(false);
            tbsContent.clearCache(true);
        }catch (Exception e) {
        }
        web(url11);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        shopFanhui = (ImageView) findViewById(R.id.shop_fanhui);
        shopFanhui.setOnClickListener(this);
        zhuce = (LinearLayout) findViewById(R.id.zhuce);
        if (zhuce_type != null && zhuce_type.equals("2")) {
            zhuce.setVisibility(View.VISIBLE);
        }
        webView = (WebView) findViewById(R.id.webView);


        // Hides the back arrow on coupon-site pages unless the caller passed back = "1".
        if (url.contains("couponsite")) {
            shopFanhui.setVisibility(View.GONE);
            if (back != null) {
                if (back.equals("1")) {
                    shopFanhui.setVisibility(View.VISIBLE);
                }
            }
        }

        fanhui_app = (XuanFu_Image) this.findViewById(R.id.fanhui);
        BassImageUtil bassImageUtil = new BassImageUtil();
        // Gives the floating home button the launcher icon; onPageFinished later shows or hides it
        // depending on the page URL.
        bassImageUtil.ImageInitDrawable(getApplicationContext(), R.mipmap.ic_launcher, fanhui_app);
        fanhui_app.setOnClickListener(this);
    }


    protected void onResume() {
        super.onResume();
    }

    /**
     * Takes everything after the first '?', URL-decodes it and parses it into key/value pairs for
     * PayReq. For example, a query of appid%3DA%26prepayid%3DP decodes to appid=A&prepayid=P. A
     * URL without '?', or a query that toMap cannot parse into a map (which makes get throw), ends
     * in the catch and only the failure toast is shown.
     */
    private void weiXinPay(String data_url) {
        ToastUtils.show(getApplicationContext(), "正在初始化....");
        try {
            String[] split = data_url.split("\\?");
            String substring = split[1];
            String decode = URLDecoder.decode(substring, "UTF-8");
            Map<String, String> stringStringMap = toMap(decode);
            ToastUtils.show(getApplicationContext(), "正在创建支付场景...");
            PayReq request = new PayReq();
            api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            request.appId = stringStringMap.get("appid"); // 微信开放平台分配的应用ID
            request.partnerId = stringStringMap.get("partnerid"); // 微信支付分配的商户号
            request.prepayId = stringStringMap.get("prepayid");  // 商户财务系统生成的唯一预支付交易单号，最大长度32位
            request.packageValue = "Sign=WXPay";  // 固定值 Sign=WXPay
            request.nonceStr = stringStringMap.get("noncestr");  // 随机字符串，长度要求在32位以内
            request.timeStamp = stringStringMap.get("timestamp"); // 时间戳
            request.sign = stringStringMap.get("sign"); // 签名
            ToastUtils.show(getApplicationContext(), "正在调起支付，请勿返回...");
            api.sendReq(request);
        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), "调起支付失败");
        }
    }

    /**
     * Returns false for a null or empty package name. Otherwise it relies on getApplicationInfo
     * throwing NameNotFoundException when no such package is known.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data, so those count as present.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null unless the string contains both '&' and '='; a single pair such as a=1
     * therefore gives null. Each '&' segment is split on '=', and a repeated key keeps its last
     * value.
     */
    public static Map<String, String> toMap(String string) {
        Map<String, String> map = null;
        // 判断是否有键值对
        if (string != null && string.indexOf("&") > -1 && string.indexOf("=") > -1) {
            map = new HashMap<String, String>();
            // 以 & 符号来分割字符串
            String[] arrTemp = string.split("&");

            for (String str : arrTemp) {
                // 以 = 符号分割键和值
                String[] dr = str.split("=");
                // Each segment needs text after '='. For example, "k" or "k=" gives a one-element
                // array, so dr[1] throws. "k=a=b" stores only "a".
                map.put(dr[0], dr[1]);
            }
        }
        return map;
    }

    /**
     * Picks one stored cookie string for the URL. A null zhuce_type uses cookie12. A value
     * containing ECS_ID is used as is. "4" uses cookie_koubei, and any other value uses cookie12.
     */
    @SuppressWarnings("deprecation")
    private void setcook(String url) {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All existing cookies are removed first, so only the selected string is present when the
        // page loads.
        cookieManager.removeAllCookie();
        String cookies = "";
        if (zhuce_type == null) {
            cookies = AppPreferences.getString(getApplicationContext(), "cookie12");
        } else {
            if (zhuce_type.contains("ECS_ID")) {
                cookies = zhuce_type;
            } else {
                if (zhuce_type.equals("4")) {
                    cookies = AppPreferences.getString(getApplicationContext(), "cookie_koubei");
                } else {
                    cookies = AppPreferences.getString(getApplicationContext(), "cookie12");
                }
            }
        }
        LogUtil.e("kaishi");
        // A missing preference is skipped; with no cookie set, the page loads without a session.
        if (cookies != null) cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 配置并加载网页
     */
    private void web(String urls) {
        // Read here but not used in the rest of this method.
        domain = AppPreferences.getString(getApplicationContext(), "domain12");//二级域名

        // Exposes JsInteration's annotated methods to page scripts under the name MobileLaw.
        tbsContent.addJavascriptInterface(new JsInteration(), "MobileLaw");
        tbsContent.setVerticalScrollBarEnabled(false);
        tbsContent.setHorizontalScrollBarEnabled(false);
        // Starts the page at 25 percent zoom; with the wide viewport below, the page is laid out
        // at its declared width.
        tbsContent.setInitialScale(25);
        webSettings = tbsContent.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Images stay blocked until onPageFinished lifts the block; shouldOverrideUrlLoading sets
        // it again for each new http load.
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The marker is appended to the default agent with no separator, so server code that
        // matches it must expect it joined to the default string.
        webSettings.setUserAgentString(tbsContent.getSettings().getUserAgentString() + "shopapp_apk/1.01shopmall");//手机app
        webSettings.getUserAgentString();
        webSettings.setAllowFileAccess(true);  // 启用或禁止 WebView 访问文件数据
        //设置Application缓存API可用
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true); //开启 database storage API 功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置cookie
        setcook(urls);

        tbsContent.setWebViewClient(new MyWebViewClient());
        tbsContent.setWebChromeClient(new MyWebChromeClient());
        // loadUrl only starts the load, so the client replaced just below is the one that receives
        // progress for this page.
        tbsContent.loadUrl(urls);
        //进度条
        tbsContent.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Same settings as web() for the second WebView, but with no cookie setup, no initial scale,
     * and a space before the agent marker.
     */
    @SuppressWarnings("deprecation")
    private void web1(String url) {
        webView.addJavascriptInterface(new JsInteration(), "MobileLaw");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + " shopapp_apk/1.01shopmall");//手机app
        webSettings.setAllowFileAccess(true);  // 启用或禁止 WebView 访问文件数据
        //设置Application缓存API可用
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true); //开启 database storage API 功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.loadUrl(url);
    }


    /**
     * Handles page events for tbsContent: image unblocking and the home button at page end, a
     * toast on load errors, and routing of every navigation.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lifts the image block that web() and each intercepted http load set.
            webSettings.setBlockNetworkImage(false);
            // The floating home button shows only on pages outside the Http_BaseTwo host.
            if (url.contains(Constants.Http_BaseTwo)) {
                fanhui_app.setVisibility(View.GONE);
            } else {
                fanhui_app.setVisibility(View.VISIBLE);
            }

            LogUtil.e("jieshu");

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), "404", Toast.LENGTH_LONG).show();
        }

        /**
         * Branches are checked in order and the first match wins. Native-routing branches return
         * true, so the WebView does not load the URL itself. URLs that reach the end are either
         * loaded by hand with a Referer header, sent to WeChat Pay, or opened as an external
         * intent. Those paths also return true.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("pintuan_url : " + url);
            if (url.contains(Constants.Http_BaseTwo + "/users/xfzcode.html")) {
                url.replace(".html", "");
                // On these two share-code pages, a long press saves a screenshot of the window.
                // Returning false leaves the long press unconsumed.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        getPicture();
                        return false;
                    }
                });

            }
            if (url.contains(Constants.Http_BaseTwo + "/partner/sharecyz.html")) {
                url.replace(".html", "");
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        getPicture();
                        return false;
                    }
                });

            }
            // For example, ".../goods/gid-42.html" sets gid to "42". A URL with "gid-" but no
            // later ".html" makes substring throw; the exception is swallowed and gid keeps its
            // previous value.
            try {
                if (url.contains("gid-")) {
                    gid = url.substring(url.indexOf("gid-") + 4, url.lastIndexOf(".html"));
                }
                LogUtil.e("ptg_222   " + gid);
            } catch (Exception e) {
            }
            // Saves the current time and the URL, then opens the native home tab. Returning false
            // here also lets the WebView load the URL.
            if (url.contains(Constants.Http_BaseTwo + "/?flag=1") || url.contains(Constants.Http_BaseTwo + "/?flag=2")) {
                LogUtil.e("url======xxxx====" + url);
                long currentTimeMillis = System.currentTimeMillis();
                String time = stampToDate(currentTimeMillis);
                //还是存起来
                AppPreferences.putString(BaseApp.getContext(), "time_end", time);
                AppPreferences.putString(BaseApp.getContext(), "time_flag", url);
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
                return false;
            } else if (url.contains("couponsite")) {
                // Visiting a coupon-site user page stores the ECS_ID part of its cookies for later
                // use through zhuce_type "4".
                if (url.equals("http://www.couponsite.example/users") || url.equals("http://www.couponsite.example/users/index")) {
                    String cookie = getCookie(url);
                    AppPreferences.putString(getApplicationContext(), "cookie_koubei", cookie);
                }
                // Each of these coupon-site cart or goods pages opens the scanner with a different
                // type code, the ECS_ID cookie and the URL. Coupon-site URLs that match none of
                // these fall through to the generic load below.
                if (url.startsWith("http://www.couponsite.example/store/cart/app/name-")) {
                    String cookie = getCookie(url);
                    cameraTask("mdsmjs", cookie, url);
                    return true;
                } else if (url.equals("http://www.couponsite.example/mouth/goods/app.html")) {
                    //摄像头
                    String cookie = getCookie(url);
                    cameraTask("shsmfb", cookie, url);
                    return true;
                } else if (url.endsWith("/cart/app") || url.endsWith("/cart/app.html")) {
                    //摄像头
                    String cookie = getCookie(url);
                    cameraTask("yhzzjs", cookie, url);
                    return true;
                }
            } else {
                // Checked before the generic "/" ending test, so this login-redirect URL goes to
                // loginnotuse and not to home.
                if (url.endsWith(Constants.Http_BaseTwo + "/index?asg=asg")) {
                    Intent intent = new Intent(getApplicationContext(), Tomain.class);
                    intent.putExtra("id", "loginnotuse");
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mqqwpa://im")) {
                    // QQ chat links open the external app only when its package is installed;
                    // otherwise a toast is shown. Either way the WebView does not navigate.
                    boolean b = checkApkExist(getApplicationContext(), "com.tencent.mobileqq");
                    if (b) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.endsWith(Constants.Http_BaseTwo + "/")) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), Tomain.class);
                        intent.putExtra("id", "home");
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.startsWith(Constants.Http_Base + "/public/loadapk/sid-") || url.startsWith(Constants.Http_Base + "/public/dowmApk.html?sid=")) {
                    DownloadFile(url);
                    return true;
                } else if (url.endsWith("/cart") || url.endsWith("cart/")) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "cart");
                    startActivity(intent);
                    return true;
                } else if (url.equals(Constants.Http_Base + "/guide/icyz.html")) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "loginnotuse");
                    startActivity(intent);
                    return true;
                } else if (url.endsWith(Constants.Http_BaseTwo + "/users")) {//users
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "users");
                    startActivity(intent);
                    return true;
                } else if (url.endsWith(Constants.Http_BaseTwo + "/search")) {//搜网页

                    Intent intent = new Intent(getApplicationContext(), SouSuo.class);
                    startActivity(intent);
                    return true;
                } else if (url.contains("loginnotuse")) {
                    Intent intent = new Intent(getApplicationContext(), Tomain.class);
                    intent.putExtra("id", "loginnotuse");
                    startActivity(intent);
                    return true;
                } else if (url.endsWith(Constants.Http_BaseTwo + "/")) {//商城首页

                    return true;
                }
            }
            // flts is true on every path below, so each URL that reaches here is loaded or handed
            // off by this code and never by the WebView's default handling.
            boolean flts = true;
            HashMap<String, String> extraHeaders = new HashMap<String, String>();
            // The current page URL becomes the Referer of the manual load; view.getUrl may be null
            // before the first page commits.
            extraHeaders.put("Referer", view.getUrl());

            // Relative or http(s) URLs are loaded by hand with the extra header, and images are
            // blocked again until that page finishes.
            if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("/")) {
                webSettings.setBlockNetworkImage(true);
                flts = true;
                view.loadUrl(url, extraHeaders);

            } else if (url.startsWith("weixin://wap/pay?")) {
                weiXinPay(url);
                flts = true;
            } else {
                // Any other scheme is offered to the system. If no app handles it, startActivity
                // throws and a toast names the scheme.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "无法启动该scheme:" + url + "！，请将错误反馈给我们:feedback@shopmall.example", Toast.LENGTH_SHORT).show();
                }
                flts = true;
            }
            return flts;
        }
    }

    /**
     * Answers the page's file input with an image picked from the shared media store. The result
     * returns through onActivityResult with request code 998.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            mUploadMessage = uploadFile;
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The callback stored above must be answered exactly once; onActivityResult passes
            // null on cancel so the page's input is released.
            startActivityForResult(i, 998);
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow steps back in tbsContent history and closes the activity only when no
        // history is left.
        if (v.getId() == R.id.shop_fanhui) {
            if (tbsContent.canGoBack()) {
                tbsContent.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.fanhui) {
            try {
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    //分享
    private void FenXiang() {

        ShareBoardConfig config = new ShareBoardConfig();

        config.setIndicatorVisibility(false);
        //设置取消按钮是否可见

        config.setCancelButtonVisibility(false);
        //设置分享按钮背景为圆形

        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction = new ShareAction(this);
        // Four platforms are offered. Each tap runs share() for that platform. Any exception from
        // share(), for example a null shareImage when the page passed none, falls back to the
        // poster dialog through message 2.
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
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
                        } catch (Exception e) {
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }
                }).open(config);
    }

    /**
     * Main-thread handler. Only what == 2 acts, by opening the poster dialog; the what == 1
     * message that Task posts when its download ends matches no case.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    showPopDialog();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void showPopDialog() {
        // Starts the poster download before the dialog is built, so the share buttons below can
        // find the bitmap when their delayed runnables fire.
        shareInfo();
        dialog = new Dialog(this, R.style.style_dialog);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pop_big_img_web, null);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Requests a full-screen window. These values take effect when setAttributes is called
        // just before show.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog_gdpop_big = (ImageView) dialog.findViewById(R.id.dialog_gdpop_big_web);
        dialog_gdpop_big_cancel = (ImageView) dialog.findViewById(R.id.dialog_gdpop_big_cancel_web);
        dialog_gdpop_big_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //----------------------------------------------------------------------
        dialog_gdpop_haibao = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_haibao_web);
        // The save button is hidden here, so the delayed save below runs only if something makes
        // it visible again.
        dialog_gdpop_haibao.setVisibility(View.GONE);
        dialog_gdpop_wx = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_wx_web);
        dialog_gdpop_wxpuq = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_wxpuq_web);
        dialog_gdpop_qq = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_qq);
        dialog_gdpop_qzone = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_qzone);
        //----------------------------------------------------------------------
        dialog_gdpop_haibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        int suiji = (int) (Math.random() * 9 + 1);
                        int sum = suiji * 100000;
                        SavaImage(bitmap, Environment.getExternalStoragePublicDirectory
                                (Environment.DIRECTORY_PICTURES).getPath());
                        Toast.makeText(getBaseContext(), "图片已保存至本地", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                };
                // Saves the downloaded bitmap to the public Pictures folder two seconds after the
                // tap and then closes the dialog; a null bitmap is caught inside SavaImage.
                handler.postDelayed(runnable, 2000);
            }
        });
        //分享微信
        //----------------------------------------------------------------------
        dialog_gdpop_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNow(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            }
        });
        dialog_gdpop_wxpuq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNow(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            }
        });

        //分享QQ
        //----------------------------------------------------------------------
        dialog_gdpop_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNow(SHARE_MEDIA.QQ);
                dialog.dismiss();
            }
        });
        dialog_gdpop_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNow(SHARE_MEDIA.QZONE);
                dialog.dismiss();
            }
        });
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Glide loads the same poster URL independently of Task, so the dialog image and the
        // shared bitmap come from separate downloads.
        Glide.with(getBaseContext()).
                asBitmap().
                load(click_url_two).
                apply(options).
                into(new BitmapImageViewTarget(dialog_gdpop_big) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        if (resource == null) return;
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        int dialog_gdpop_big_w = dialog_gdpop_big.getWidth();
                        // 按控件宽度等比缩放图片高度
                        float x = (float) (dialog_gdpop_big_w * 0.1);
                        float y = (float) (width * 0.1);
                        // cai is the view width divided by the image width, and the image height
                        // is scaled by it. For example, a 900-pixel-wide view with a 600×1200
                        // image gives cai = 1.5 and a height of 1800. A view not yet measured has
                        // width 0, which gives height 0.
                        float cai = x / y;
                        int cxz_x = (int) (height * cai);
                        ViewGroup.LayoutParams params = dialog_gdpop_big.getLayoutParams();
                        params.height = cxz_x;
                        dialog_gdpop_big.setLayoutParams(params);
                    }
                });
        // Applies the MATCH_PARENT width and height prepared above; this must happen before show.
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    /**
     * Shares the poster bitmap to one platform after a two-second delay. If the download is still
     * running, the runnable re-posts itself every two seconds until Task finishes.
     */
    private void shareNow(final SHARE_MEDIA share_media) {
        try {
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Inside the runnable, this is the runnable itself, so postDelayed(this)
                    // schedules the same check again. A task that was never started (null) does
                    // not block.
                    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                        handler.postDelayed(this, 2000);
                        return;
                    }
                    // A failed download leaves bitmap null; the user gets a toast and nothing is
                    // shared.
                    if (bitmap == null) {
                        Toast.makeText(getBaseContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The same bitmap is used as both image and thumbnail, and compressStyle asks
                    // Umeng to compress by quality.
                    UMImage image = new UMImage(HomeMeActivity.this, bitmap);
                    UMImage thumb = new UMImage(HomeMeActivity.this, bitmap);
                    image.setThumb(thumb);
                    image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
                    new ShareAction(HomeMeActivity.this).setPlatform(share_media)
                            .withMedia(image).share();
                }
            };
            handler.postDelayed(runnable, 2000);
        } catch (Exception e) {
        }
    }

    private void shareInfo() {
        // Falls back to "www" when no domain is stored. The stored phone value is added as a -cod-
        // segment only when it is non-empty and is not the literal text "null".
        String domain = AppPreferences.getString(getApplicationContext(), "domain12","www");//二级域名
        String phone_id = AppPreferences.getString(getApplicationContext(), "phone", null);
        // For example, with gid "42" and phone value "7", the path ends in
        // /public/share/gid-42-cod-7. A gid that was never set appears as gid-null.
        if (phone_id != null && !phone_id.equals("") && !phone_id.equals("null")) {
            this.click_url_two ="http://" + domain + Constants.Http_BaseTwo + "/public/share/gid-" + gid + "-cod-" + phone_id;
        } else {
            this.click_url_two = "http://" + domain + Constants.Http_BaseTwo + "/public/share/gid-" + gid;
        }
        // Each call starts a new download and replaces the task reference that shareNow polls.
        task = new Task();
        task.execute(click_url_two);
    }

    /**
     * Downloads the poster on a background thread into the shared bitmap field, then tells the
     * main handler that it finished.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {

            // Writes the activity field, not a local; a failure stores null and clears any earlier
            // bitmap.
            bitmap = GetImageInputStream(params[0]);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns the decoded bitmap, or null if the connection fails or the stream cannot be decoded.
     * Errors are printed and not thrown, and the stream and connection are closed in all cases.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // Only the connect step is limited, to 6 seconds; reading the body has no timeout set
            // here.
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Writes a full-quality JPEG named by the current time in milliseconds into the folder,
     * creating it if needed. Any failure, including a null bitmap, is printed and not thrown.
     */
    public void SavaImage(Bitmap bmp, String path) {
        File appDir = new File(path);
        // mkdir creates only the last directory level; a missing parent makes the file open below
        // fail into the catch.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        try {
            FileOutputStream fos = new FileOutputStream(path + "/" + System.currentTimeMillis() + ".jpg");

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享
    public void share(SHARE_MEDIA share_media) {
        // Builds a link card from the fields JsInteration.share stored; the shareAction created in
        // FenXiang must already exist.
        UMWeb web = new UMWeb(shareUrl);
        UMImage image;
        // Only a value with an http or https prefix is used as a remote image; any other value
        // gets the launcher icon.
        if (shareImage.contains("http://") || shareImage.contains("https://")) {
            image = new UMImage(getApplicationContext(), shareImage);
        } else {
            image = new UMImage(getApplicationContext(), R.mipmap.ic_launcher);
        }
        web.setTitle(shareTitle);//标题
        web.setThumb(image);  //缩略图
        // The title is also used as the description.
        web.setDescription(shareTitle);//描述
        shareAction.setPlatform(share_media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(getApplicationContext(),"开始分享",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }
            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                String mes = throwable.getMessage();
                Toast.makeText(getApplicationContext(),"分失败了，再来一次吧！"+mes,Toast.LENGTH_SHORT).show();

            }
            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        }).withMedia(web)
                .share();
    }

    /**
     * Methods that page scripts call through MobileLaw. They run on a WebView thread, not the main
     * thread.
     */
    public class JsInteration {
        @JavascriptInterface
        public void share(final String shareUrl1, final String shareTitle1, String shareContent1, final String shareImage1) {
            // Fields are set and the board is opened on the UI thread, because the bridge call
            // arrives off the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeMeActivity.this.shareTitle = shareTitle1;
                    HomeMeActivity.this.shareImage = shareImage1;
                    HomeMeActivity.this.shareUrl =shareUrl1;
                    FenXiang();
                }
            });
        }
        // 接口1
        @JavascriptInterface // 开启权限，否则无法调用该方法
        public void takePhoto(String json) {
            // Both image methods only show a short marker toast; the json argument is not read.
            ToastUtils.show(getApplicationContext(), "3");
        }
        // 接口2
        @JavascriptInterface // 开启权限，否则无法调用该方法
        public void pickImage(String json) {
            ToastUtils.show(getApplicationContext(), "4");
        }
    }

    /*
     * 将时间戳转为字符串
     */
    public String stampToDate(long time) {
        String res;
        // Uses the device's default time zone and locale. A new formatter is made on each call, so
        // no formatter instance is shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        res = simpleDateFormat.format(date);
        return res;

    }

    /**
     * 截取当前界面并保存到本地
     */
    private void getPicture() {
        // Draws the whole window, including the WebView, into an ARGB_8888 bitmap the size of the
        // decor view.
        View mview = getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(mview.getWidth(), mview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mview.draw(canvas);
        try {
            // The same file name in the external storage root is used each time, so every
            // screenshot overwrites the previous one.
            String path1 = Environment.getExternalStorageDirectory().getPath() + "/webview_pt.jpg";
            FileOutputStream fos = new FileOutputStream(path1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            ToastUtils.show(getApplicationContext(), "保存成功");
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        } finally {
            // The screenshot bitmap is released whether the write succeeds or fails, since it is
            // not kept after this call.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
    //键盘
    @SuppressWarnings("deprecation")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks back through tbsContent history first and leaves the
        // activity only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && tbsContent.canGoBack()) {
            // 让WebView后退一页
            tbsContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
    }

    @NonNull
    private String getCookie(String urls) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookies = "";
        cookies = cookies + cookieManager.getCookie(urls);
        String s = cookies;
        int startIndex = s.indexOf("ECS_ID");
        String substring = startIndex < 0 ? "" : s.substring(startIndex);
        return substring;
    }

    /**
     * Request code passed with the camera permission request below.
     */
    public static final int REQUEST_CAMERA_PERM = 101;

    /**
     * 调起扫一扫
     */
    public void cameraTask(String url_id, String cookies, String urls) {
        // Opens the SaoYiSao scanner with the type code, cookie and page URL. Without camera
        // permission, this call only asks for it and does not open the scanner.
        try {
            // Check for camera permission
            String[] perms = {Manifest.permission.CAMERA};

            int permissionCheck = ContextCompat.checkSelfPermission(HomeMeActivity.this,
                    Manifest.permission.CAMERA);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请相机权限
                ActivityCompat.requestPermissions(HomeMeActivity.this, perms, REQUEST_CAMERA_PERM);
            } else {
                Intent str = new Intent(HomeMeActivity.this, SaoYiSao.class);
                str.putExtra("typ", url_id);
                str.putExtra("cookie", cookies);
                str.putExtra("url", urls);
                startActivity(str);
            }
        } catch (Exception e) {
            ToastUtils.show(HomeMeActivity.this, "请重试！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers the pending file chooser. It passes the picked Uri on success, null on
        // cancel or empty data, and then drops the callback.
        if (requestCode == 998 && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }

    /**
     * 在Activity销毁的时候一定要销毁WebView
     */
    @Override
    protected void onDestroy() {
        // Child views are removed before destroy so the WebView is torn down before the activity's
        // own destruction.
        if (tbsContent!= null) {
            tbsContent.removeAllViews();
            tbsContent.destroy();
        }
        super.onDestroy();
    }
}
