/*
 * Hosts an X5 WebView that shows shop pages and sends many of their URLs to native screens instead
 * of loading them. initView builds the full URL from the intent, jumps straight to a native screen
 * for some paths, and clears cookies. It then calls web(), which sets up the view, installs the
 * cookie, asks for location and loads the page. From then on, MyWebViewClient decides for each
 * navigation whether to open an activity, start WeChat pay, hand off to another app or load in
 * place. For uploads, MyWebChromeClient keeps the page's callback in a field and starts a picker
 * or the camera, and onActivityResult returns the chosen Uri(s) to that callback.
 */
package com.dorvinex.shop.view.act;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.BaseApp;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
import com.dorvinex.shop.http.BaseHttpUtil;
import com.dorvinex.shop.http.BassImageUtil;
import com.dorvinex.shop.http.HttpPostCallBack;
import com.dorvinex.shop.model.shop_name;
import com.dorvinex.shop.util.Location;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
import com.dorvinex.shop.view.act.Me.user_center.ShangSchool;
import com.dorvinex.shop.view.act.Me.user_center.SourceMaterialCircle;
import com.dorvinex.shop.view.act.car.PayActivity;
import com.dorvinex.shop.view.listener.XuanFu_Image;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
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

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class home_basewebview extends BassActivity implements View.OnClickListener {
    /**
     * Second web view (R.id.webView); only web1 configures it, and the rest of the flow uses
     * tbsContent.
     */
    protected WebView webView;
    protected ImageView shopFanhui;
    /**
     * Main web view: every load, back step, cookie reload and location-driven reload goes through
     * it.
     */
    protected WebView tbsContent;
    protected ProgressBar progressBar;
    protected LinearLayout zhuce;
    protected XuanFu_Image fanhui_app;
    /**
     * Intent extra "zhuce_type": "2" shows the zhuce bar, and setcook uses it to choose which
     * cookie string to install.
     */
    private String zhuce_type;
    /**
     * Intent extra "back": "1" shows the back button again on pages whose URL contains "58kou".
     */
    private String back;
    private ShareAction shareAction;
    private String shareTitle;
    private String shareUrl;
    private String shareImage;
    /**
     * Raw "url" extra before any domain prefix; onClick compares it with "/offline" to decide what
     * back does at the first page.
     */
    private String inurl;
    private String domain;
    /**
     * Fully resolved start URL; dingwei writes the location cookie for it and may reload it.
     */
    private String url11;

    /**
     * Last URL seen by shouldOverrideUrlLoading; paired with iserr so onPageFinished can tell that
     * this page had an HTTP error.
     */
    private String nowurl;
    /**
     * Set by onReceivedHttpError and cleared on every intercepted navigation.
     */
    private boolean iserr = false;
    /**
     * Absolute path of the file the camera was told to write; onActivityResultAboveL reads it when
     * the result intent carries no data.
     */
    private String mCurrentPhotoPath;
    private Uri imageUri;
    public static final int REQUEST_CAMERA_PERM = 101;
    /**
     * Single-Uri upload callback from the older openFileChooser hooks; cleared once a value is
     * delivered.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * One request code is used for both the gallery picker and the camera, so onActivityResult
     * handles both on the same branch.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Uri[] upload callback from onShowFileChooser; every path that ends a chooser passes it a
     * value, possibly null, and then sets it to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 100;

    private IWXAPI api;
    /**
     * Shared settings reference: onPageFinished turns image loading back on through it, and
     * shouldOverrideUrlLoading blocks images again before loading the next page.
     */
    WebSettings webSettings;
    private Context context;
    /**
     * Allows just one location retry; dingwei clears it on the first failed fix.
     */
    boolean flg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_home_basewebview);
        context = this;

        // Runs after setContentView because initView looks up views from the inflated layout.
        initView();
    }

    public String TAG = "RxPermission";

    /**
     * requestEach emits one Permission result per requested permission; only a grant starts
     * dingwei, and both kinds of denial just log and show a debug toast.
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            dingwei();
                            Log.d(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                            ToastUtils.debugShow(context, "部分功能将无法正常使用");
                        } else {
                            Log.d(TAG, permission.name + " is denied.");
                            ToastUtils.debugShow(context, "部分功能将无法正常使用");
                        }
                    }
                });
    }

    private void initView() {
        String url;
        url = getIntent().getStringExtra("url");
        // Keeps the URL exactly as passed in, e.g. "/offline", before the domain is added below.
        inurl = url;
        if (!(url.startsWith("http"))) {
            String rootDomain = AppPreferences.getString(this, "domain12");
            if (rootDomain != null) {
                url = "http://" + rootDomain + Constants.Http_BaseTwo + url;
            } else {
                url = Constants.Http_Base + url;
            }
        }


        Intent intent = new Intent();
        // A URL ending in Http_BaseTwo + "/found" opens Tomain on its "classy" tab and closes this
        // screen; any other URL falls through to the empty branch.
        if (!url.endsWith(Constants.Http_BaseTwo + "/found")) {

        } else {
            intent.setClass(this, Tomain.class);
            intent.putExtra("id", "classy");
            startActivity(intent);
            finish();
        }

        Intent commer;
        // Both "/commer" and "commer/" match, so a trailing slash doesn't matter; the page name
        // goes to ShangSchool as its "page" extra.
        if (!url.endsWith("/commer") && !url.endsWith("commer/")) {

        } else {
            commer = new Intent(this, ShangSchool.class);
            commer.putExtra("page", "commer");
            startActivity(commer);
            finish();

        }
        // Same routing as commer, with page "mien".
        if (!url.endsWith("/mien") && !url.endsWith("mien/")) {

        } else {
            commer = new Intent(this, ShangSchool.class);
            commer.putExtra("page", "mien");
            startActivity(commer);
            finish();

        }
        // Same routing, with page "market".
        if (!url.endsWith("/market") && !url.endsWith("market/")) {

        } else {
            commer = new Intent(this, ShangSchool.class);
            commer.putExtra("page", "market");
            startActivity(commer);
            finish();

        }
        Intent Source;
        // Material URLs open SourceMaterialCircle with no extras.
        if (!url.endsWith("/material") && !url.endsWith("material/")) {

        } else {
            Source = new Intent(this, SourceMaterialCircle.class);
            startActivity(Source);
            finish();
        }
        // "/found/index", with or without a trailing slash, opens the "classy" tab just like
        // "/found".
        if (!url.endsWith("/found/index") && !url.endsWith("/found/index/")) {

        } else {
            intent.setClass(this, Tomain.class);
            intent.putExtra("id", "classy");
            startActivity(intent);
            finish();
        }
        // On logout the flags are saved before Tomain opens, and "changeloginstate" is posted on
        // EventBus so subscribers can refresh their login view.
        if (url.endsWith("/loginout.html") || url.endsWith("/loginout")) {//登出
            AppPreferences.putString(this, "loginout", 1 + "");
            AppPreferences.putString(BaseApp.getContext(), "is_login", "0");
            intent.setClass(this, Tomain.class);
            intent.putExtra("id", "home");
            startActivity(intent);
            EventBus.getDefault().post("changeloginstate");
            finish();
        }
        zhuce_type = getIntent().getStringExtra("zhuce_type");
        back = getIntent().getStringExtra("back");


        url11 = url;
        tbsContent = (WebView) findViewById(R.id.base_web);
        // Clears all cookies and strips clients, JavaScript and cache before web() configures the
        // view again; any exception is ignored so setup continues.
        try {
            //cookie初始化
            CookieSyncManager.createInstance(this);
            CookieManager mycookie = CookieManager.getInstance();//初始化对象
            mycookie.removeAllCookie();//清楚原有的cookie,清楚webview中的cookie
            CookieSyncManager.getInstance().sync();
            tbsContent.setWebChromeClient(null);
            tbsContent.setWebViewClient(null);
            tbsContent.getSettings().setJavaScriptEnabled(false);
            tbsContent.clearCache(true);


        } catch (Exception e) {

        }
        // Loads the resolved URL; the views that the web clients use later are looked up right
        // after this.
        web(url11);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        shopFanhui = (ImageView) findViewById(R.id.shop_fanhui);
        shopFanhui.setOnClickListener(this);
        zhuce = (LinearLayout) findViewById(R.id.zhuce);
        // The zhuce bar is shown only for type "2"; a null or any other value leaves the layout's
        // default visibility.
        if (zhuce_type != null) {
            if (zhuce_type.equals("2")) {
                zhuce.setVisibility(View.VISIBLE);
            }
        }
        webView = (WebView) findViewById(R.id.webView);
        // Pages whose URL contains "58kou" hide the back button unless the caller passed back="1".
        if (url.contains("58kou")) {
            shopFanhui.setVisibility(View.GONE);
            if (back != null) {
                if (back.equals("1")) {
                    shopFanhui.setVisibility(View.VISIBLE);
                }
            }
        }
        fanhui_app = (XuanFu_Image) findViewById(R.id.fanhui);
        // The floating button shows the launcher icon and, when clicked, opens the home tab.
        BassImageUtil bassImageUtil = new BassImageUtil();
        bassImageUtil.ImageInitDrawable(this, R.mipmap.ic_launcher, fanhui_app);
        fanhui_app.setOnClickListener(this); //给按钮设置监听事件
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 微信支付
     */
    private void weiXinPay(String url) {
        // The toasts report progress at each stage, so the user can see how far the payment setup
        // got before any failure.
        ToastUtils.show(getApplicationContext(), "正在初始化....");
        try {

            //截取微信支付串%3A
            url = URLDecoder.decode(url.split("\\?")[1], "UTF-8");
            // toMap returns null when there is no '&'; the following get call then throws and the
            // catch shows the failure toast.
            Map<String, String> params = toMap(url);
            ToastUtils.show(getApplicationContext(), "正在创建支付场景...");
            PayReq request = new PayReq();
            // The API object is created and registered with the app id before sendReq, so the SDK
            // can match the request to this app.
            api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            request.appId = params.get("appid");
            request.partnerId = params.get("partnerid");
            request.prepayId = params.get("prepayid");
            // The package value is always "Sign=WXPay"; every other PayReq field comes from the
            // link's query.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = params.get("noncestr");
            request.timeStamp = params.get("timestamp");
            request.sign = params.get("sign");
            ToastUtils.show(getApplicationContext(), "正在调起支付，请勿返回...");
            api.sendReq(request);
        } catch (Exception e) {
            // Any failure, from a missing '?' to a bad key, ends in this one toast, and no payment
            // request is sent.
            ToastUtils.show(getApplicationContext(), "调起支付失败");
        }
    }

    /*
     * 判断应用是否安装
     * @param Context context
     * @param String packageName 应用包名
     * @return boolean
     */
    public boolean checkApkExist(Context context, String packageName) {
        boolean b = false;
        // A null or empty package name returns false at once, without asking the PackageManager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // The lookup throws NameNotFoundException when the package is unknown;
            // GET_UNINSTALLED_PACKAGES also counts packages removed with their data kept.
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            b = true;
        } catch (PackageManager.NameNotFoundException e) {
            b = false;
        }
        return b;
    }

    //转换为Map
    public static Map<String, String> toMap(String string) {
        //转换Map
        Map<String, String> params = null;
        // Returns null unless the text contains both '&' and '='. "a=1&b=2" gives {a=1, b=2},
        // while a single pair such as "a=1" gives null.
        if (string != null && string.indexOf("&") > -1 && string.indexOf("=") > -1) {
            params = new HashMap<String, String>();
            String[] arrTemp = string.split("&");
            for (String str : arrTemp) {
                String[] qs = str.split("=");
                // When a key appears twice, the later value replaces the earlier one in the
                // HashMap.
                params.put(qs[0], qs[1]);
            }
        }
        return params;
    }

    //设置cookie
    private void setcook(String weburl) {
        CookieManager cookieManager = CookieManager.getInstance();//初始化对象
        cookieManager.setAcceptCookie(true);
        String cookie = "";
        // Chooses the cookie: null type uses "cookie12"; a type containing "ECS_ID" is used itself
        // as the cookie string; type "4" uses "cookie_koubei"; any other type uses "cookie12".
        if (zhuce_type == null) {
            cookie = AppPreferences.getString(getApplicationContext(), "cookie12");
        } else {
            if (zhuce_type.contains("ECS_ID")) {
                cookie = zhuce_type;
            } else {
                if (zhuce_type.equals("4")) {
                    cookie = AppPreferences.getString(getApplicationContext(), "cookie_koubei");
                } else {
                    cookie = AppPreferences.getString(getApplicationContext(), "cookie12");
                }
            }
        }
        LogUtil.e("kaishi");
        // The cookie is set only when one was found, so a missing preference leaves the jar as
        // initView cleared it.
        if (cookie != null) cookieManager.setCookie(weburl, cookie);
        // Sync writes the cookie to the store so the first request for weburl carries it.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Gets one location fix and stores it as a "point" cookie for url11, so pages loaded
     * afterwards can read the position.
     */
    private void dingwei() {
        try {
            final Location locationUtil = new Location(context);
            locationUtil.registerListener(new BDAbstractLocationListener() {
                @Override

                public void onReceiveLocation(BDLocation bdLocation) {
                    // Success is judged by the text of the location type description, not by a
                    // numeric code.
                    if (bdLocation.getLocTypeDescription().contains("successful")) {
                        double lat = bdLocation.getLatitude();//纬度
                        double lng = bdLocation.getLongitude();//经度
                        CookieManager cookieManager = CookieManager.getInstance();//初始化对象
                        cookieManager.setAcceptCookie(true);
                        // Longitude comes first: lng 116.4 and lat 39.9 give "point=116.4,39.9".
                        cookieManager.setCookie(url11, "point=" + lng + "," + lat);
                        CookieSyncManager.getInstance().sync();
                        // Stops the client after one fix, so the listener does not keep firing.
                        locationUtil.stop();

                    } else {
                        locationUtil.stop();
                        // On the first failure only, a new attempt starts and the page reloads at
                        // once without the cookie; flg being false stops any further retries.
                        if (flg) {
                            flg = false;
                            dingwei();
                            tbsContent.loadUrl(url11);
                        }
                    }
                }
            });
            locationUtil.start();
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
    }

    private void web(String weburl) {

        // Re-reads the stored root domain each time the view is configured.
        domain = AppPreferences.getString(getApplicationContext(), "domain12");
        // The page can call window.MobileLaw.share(...) and the other methods of JsInteration.
        tbsContent.addJavascriptInterface(new JsInteration(), "MobileLaw");
        //腾讯x5提供的webview 功能
        tbsContent.setVerticalScrollBarEnabled(false); //垂直不显示
        tbsContent.setHorizontalScrollBarEnabled(false); //水平不显示
        // Starts at a 25% zoom, together with the wide viewport below, so wide pages first fit the
        // screen.
        tbsContent.setInitialScale(25);
        webSettings = tbsContent.getSettings(); // 系统的WebView设置

        webSettings.setUseWideViewPort(true); //让网页自适应屏幕宽度
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Network images stay blocked until onPageFinished clears this flag, so text appears
        // before images load.
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(webSettings.LOAD_DEFAULT);
        // Appends a fixed marker to the default user agent; web1 appends the same marker after a
        // space.
        webSettings.setUserAgentString(tbsContent.getSettings().getUserAgentString() + "maoguo_apk/1.01benbentao");
        webSettings.getUserAgentString();
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The cookie must be in the jar before loadUrl below, or the first request goes out
        // without it.
        setcook(weburl);


        // Asks for location; once granted, dingwei adds the point cookie later, independently of
        // this load.
        requestPermissions();
        // The clients are installed before loadUrl, so the very first navigation is already
        // intercepted.
        tbsContent.setWebViewClient(new MyWebViewClient());
        tbsContent.setWebChromeClient(new MyWebChromeClient());

        tbsContent.loadUrl(weburl);

    }

    /**
     * Sets up the second web view in much the same way, but with no caching and without setting
     * initial zoom or wide viewport.
     */
    private void web1(String url) {
        //腾讯x5提供的webview 功能
        webView.addJavascriptInterface(new JsInteration(), "MobileLaw");
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        // Overwrites the shared webSettings field, so after this call onPageFinished toggles image
        // blocking on webView's settings instead of tbsContent's.
        webSettings = webView.getSettings(); // 系统的WebView设置
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + " maoguo_apk/1.01benbentao");
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.loadUrl(url);
    }

    /**
     * 按钮监听事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        // The back button walks tbsContent's history. At the first page, a start URL of exactly
        // "/offline" loads the offline city page instead of closing the screen, and any other URL
        // finishes the activity.
        if (view.getId() == R.id.shop_fanhui) {
            if (inurl.equals("/offline")) {
                if (tbsContent.canGoBack()) {
                    tbsContent.goBack();
                } else {
                    tbsContent.loadUrl(Constants.Http_Base + "/offline/city");
                }
            } else {
                if (tbsContent.canGoBack()) {
                    tbsContent.goBack();
                } else {
                    finish();
                }
            }
        } else if (view.getId() == R.id.fanhui) {
            try {
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Opens a centered share board offering QQ, QZone, WeChat and WeChat Moments, and passes the
     * chosen platform to share().
     */
    private void FenXiang() {
        /** 友盟一键分享相关设置 */
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleText("分享到好友");
        shareAction = new ShareAction(this);
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).
                setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // Every board choice maps one-to-one to share() with the same platform.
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

    public void share(SHARE_MEDIA platForm) {


        // Uses shareUrl, shareTitle and shareImage, which JsInteration.share fills in just before
        // FenXiang opens the board; shareImage must not be null here.
        UMWeb web = new UMWeb(shareUrl);
        UMImage Image = null;
        if (shareImage.contains("http://") || shareImage.contains("https://")) {
            Image = new UMImage(getApplicationContext(), shareImage);
        } else {
            Image = new UMImage(getApplicationContext(), R.mipmap.ic_launcher);
        }


        web.setTitle(shareTitle);
        web.setThumb(Image);
        // The title is used twice, as heading and as description, and the page's content argument
        // is never used.
        web.setDescription(shareTitle);


        shareAction.setPlatform(platForm).
                setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Toast.makeText(getApplicationContext(), "开始分享",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {


                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The SDK's error message is appended to the toast so the cause can be
                        // seen.
                        String s = throwable.getMessage();
                        Toast.makeText(getApplicationContext(), "分失败了，再来一次吧！" + s,
                                Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {


                    }
                })

                .withMedia(web).share();
    }

    /**
     * Methods the page reaches through the "MobileLaw" JavaScript bridge; calls arrive off the UI
     * thread.
     */
    public class JsInteration {

        @JavascriptInterface
        public void share(final String url, final String title, String content, final String img) {
            // Switches to the UI thread before setting the share fields and opening the board,
            // because views can only be touched there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareTitle = title;
                    shareImage = img;
                    shareUrl = url;
                    FenXiang();
                }
            });
        }

        @JavascriptInterface
        public void takePhoto(String url) {
            // Only shows a short toast; the url argument is not read.
            ToastUtils.show(getApplicationContext(), "3");


        }

        @JavascriptInterface
        public void pickImage(String url) {
            // Same as takePhoto: a toast, with the argument ignored.
            ToastUtils.show(getApplicationContext(), "4");


        }

    }

    /**
     * 时间戳转date
     *
     * @param timeStamp
     * @return
     */
    public String stampToDate(long timeStamp) {
        // Formats epoch milliseconds with the default locale and time zone; 0 in a UTC zone gives
        // "1970-01-01 00:00:00".
        String date = "";
        // 得到 SimpleDateFormat 对象
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 根据时间戳获得 Date 对象
        Date dateTime = new Date(timeStamp);
        // 格式化时间，得到结果
        date = format.format(dateTime);
        return date;
    }

    /**
     * 截屏获取视图
     */
    private void getPicture() {
        // Captures the whole window, status area included, by drawing the decor view onto a bitmap
        // of the same size.
        View mview = getWindow().getDecorView();
        //我采用的是mView是整个Windows的顶层视图
        // android.R.id.content 获取的是内容视图。
        //下面的代码根据获取对应的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(mview.getWidth(), mview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mview.draw(canvas);  //需要截图的View
        try {
            // Always writes the same file at the root of external storage, so each capture
            // replaces the previous one.
            String file_path = Environment.getExternalStorageDirectory().getPath() + "/"
                    + "webview_base" + ".jpg";
            FileOutputStream fos = new FileOutputStream(file_path);
            // Saved as JPEG at quality 70.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            ToastUtils.show(getApplicationContext(), "保存成功");
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());

        } finally {
            // The bitmap is recycled in finally, so its pixel memory is released whether the save
            // worked or threw.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Fetches the shop config, caches its fields in AppPreferences and then opens the screen
     * chosen by type; url is only read for "gid".
     */
    private void shopname(final String type, final String url) {
        try {
            String rootdomain = AppPreferences.getString(context, "domain12", "www");
            HashMap<Object, Object> mapMain = new HashMap<>();
            // The request body is an empty map; the host is built from "domain12", with "www" as
            // the default.
            new BaseHttpUtil().doPost("http://" + rootdomain + Constants.Http_BaseTwo + "/api/index/getconfig", mapMain, new HttpPostCallBack() {
                @Override
                public void onSuccess(Object s) {
                    try {
                        String json = s.toString();
                        LogUtil.e(json);
                        Gson gson = new Gson();
                        shop_name shop = gson.fromJson(json, shop_name.class);
                        String s1 = shop.getData().getShopType();
                        // Shop type "0" is saved as "4"; every other value is saved unchanged.
                        if (s1.equals("0")) {
                            s1 = "4";
                        }
                        AppPreferences.putString(BaseApp.getContext(), "shenfen12", s1);
                        LogUtil.e(s1);
                        String shopname = shop.getData().getShopname();
                        AppPreferences.putString(BaseApp.getContext(), "shopname12", shopname);
                        String shopid = shop.getData().getShopId();

                        String user1 = AppPreferences.getString(context, "userid12", "");
                        LogUtil.e(user1 + "@@" + shopid);
                        // When the cached user id differs from the returned shop id, both
                        // "fenleijiazai" flags are set to "true" before the new id is saved.
                        if (!user1.equals(shopid)) {
                            AppPreferences.putString(context, "fenleijiazai1", "true");
                            AppPreferences.putString(context, "fenleijiazai12", "true");
                        }

                        AppPreferences.putString(context, "userid12", shopid);

                        boolean b1 = shop.getData().getTheme_name().equals("jd2013");
                        AppPreferences.putBoolean(context, "bujua", b1);
                        // Concatenating with "" turns a null logo into the text "null" instead of
                        // leaving a null.
                        String shophead = "" + shop.getData().getShop_logo();
                        AppPreferences.putString(context, "shop_loge12", shophead);
                        String qq = shop.getData().getQq();
                        // A missing, empty or "null" QQ value is replaced by the fixed default
                        // "100000000".
                        if (qq == null || qq.equals("") || qq.equals("null")) {
                            AppPreferences.putString(context, "qq", "100000000");
                        } else {
                            AppPreferences.putString(context, "qq", qq);
                        }
                        if (type.equals("gid")) {
                            // Takes the id between "gid-" and the last ".html":
                            // ".../goods/gid-345.html" gives "345".
                            String gid = url.substring(url.indexOf("gid-") + 4, url.lastIndexOf(".html"));
                            Intent intent = new Intent(context, ShangPin_XiangQing.class);
                            intent.putExtra("gid", gid);
                            startActivity(intent);

                        } else if (type.equals("shouye")) {
                            Intent intent = new Intent(context, Tomain.class);
                            intent.putExtra("id", "home1");
                            startActivity(intent);

                        } else if (type.equals("car")) {
                            Intent intent = new Intent(context, Tomain.class);
                            intent.putExtra("id", "cart");
                            startActivity(intent);

                        } else if (type.equals("class")) {
                            Intent intent = new Intent(context, Tomain.class);
                            intent.putExtra("id", "classy");
                            startActivity(intent);
                        } else if (type.equals("sousuo")) {
                            Intent intent = new Intent(context, SouSuo.class);
                            startActivity(intent);
                        } else if (type.equals("user")) {
                            Intent intent = new Intent(context, Tomain.class);
                            intent.putExtra("id", "users");
                            startActivity(intent);
                        }
                        // Finishes after every type, including one that matched no branch; a parse
                        // error skips both the navigation and the finish.
                        finish();


                    } catch (Exception e) {
                        LogUtil.e(e.getMessage().toString());
                    }

                }


                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Asks for CAMERA and, if granted, starts a capture into a new file; on denial or with no
     * camera app, it ends the page's chooser with null.
     */
    private void requestCameraPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // resolveActivity returns null when no installed app handles image
                            // capture.
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                // Create the File where the photo should go
                                SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                                        "yyyyMMdd-HHmmss", Locale.CHINA);
                                // The name comes from the current time as yyyyMMdd-HHmmss followed
                                // by ".png".
                                String filename = timeStampFormat.format(new Date()) + ".png";
                                File photoFile = new File(Environment.getExternalStorageDirectory(), filename);
                                // Saved before the camera starts; onActivityResultAboveL rebuilds
                                // the Uri from this path.
                                mCurrentPhotoPath = photoFile.getAbsolutePath();
                                try {
                                    // Creates the parent directory if needed, or deletes a
                                    // leftover file with the same name so the camera writes a
                                    // fresh one.
                                    if (!photoFile.exists()) {
                                        File vDirPath = photoFile.getParentFile();
                                        vDirPath.mkdirs();
                                    } else {
                                        if (photoFile.exists()) {
                                            photoFile.delete();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//通过FileProvider创建一个content类型的Uri
                                    imageUri = FileProvider.getUriForFile(home_basewebview.this,
                                            getPackageName() + ".provider", photoFile);
                                } else {
                                    imageUri = Uri.fromFile(photoFile);
                                }
                                // The read grant lets the camera app open the content Uri it was
                                // given.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(cameraIntent, FILECHOOSER_RESULTCODE);
                            } else {
                                // Answering null ends the page's pending file request, so the page
                                // is not left waiting.
                                mUploadCallbackAboveL.onReceiveValue(null);
                                mUploadCallbackAboveL = null;
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                            ToastUtils.debugShow(home_basewebview.this, "拍照功能将无法正常使用");
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        } else {
                            Log.d(TAG, permission.name + " is denied.");
                            ToastUtils.debugShow(home_basewebview.this, "拍照功能将无法正常使用");
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Returns when no callback is pending, e.g. after a picker started without storing
            // one.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // Canceled or empty results give null for the single-Uri path.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The Uri[] callback takes priority; the single-Uri callback is used only when it is
            // the one pending.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Also returns early when no Uri[] callback is pending, so there is nothing to deliver.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // With no data string and no clip data, the result is taken to come from the camera,
            // and the Uri is rebuilt from mCurrentPhotoPath if that file exists.
            if (data == null || data.getDataString() == null && data.getClipData() == null) {
                //通过拍照获取图片
                try {
                    File photoFile = new File(mCurrentPhotoPath);
                    if (photoFile.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                        } else {
                            imageUri = Uri.fromFile(photoFile);
                        }
                        // results stays null when the photo file is missing, so the callback below
                        // receives null.
                        if (imageUri != null)
                            results = new Uri[]{imageUri};
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                //通过选择相册获取图片
                //处理多选的情况
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // For several picked images, one Uri per clip item is collected: three images give
                // an array of length 3.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                //处理单选的情况
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Always called, with null when canceled, and the field is cleared so the next chooser
        // starts fresh.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override

        public void onPageFinished(WebView view, String url) {

            // Lets images load now that the page is done; shouldOverrideUrlLoading blocks them
            // again before the next load.
            webSettings.setBlockNetworkImage(false);
            // The floating home button shows on a page that had an HTTP error, and on pages
            // outside Http_BaseTwo; on the shop's own pages it is hidden.
            if (url.equals(nowurl) && iserr) {
                fanhui_app.setVisibility(View.VISIBLE);
            } else {
                if (url.contains(Constants.Http_BaseTwo)) {
                    fanhui_app.setVisibility(View.GONE);
                } else {
                    fanhui_app.setVisibility(View.VISIBLE);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows "404" for every load error, whatever the error code.
            Toast.makeText(getApplicationContext(), "404", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            // Only flags the error; onPageFinished acts on it if the URL matches nowurl.
            iserr = true;
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("base_url : " + url);
            // Each intercepted navigation becomes the current URL and clears the error flag.
            nowurl = url;
            iserr = false;
            // Payment links open PayActivity natively. ".../pay?ids=12,13&md5=ab" gives ids
            // "12,13" (up to the last "&md5") and md5 "ab".
            if (url.contains(Constants.Http_BaseTwo + "/pay?ids=")) {

                Intent intent = new Intent(home_basewebview.this, PayActivity.class);
                String ids = url.substring(url.indexOf("ids=") + 4, url.lastIndexOf("&md5"));
                String md5 = url.substring(url.indexOf("md5=") + 4);
                intent.putExtra("ids", ids);
                intent.putExtra("md5", md5);
                startActivity(intent);
                finish();
            } else if (url.endsWith("/loginout.html")) {
                AppPreferences.putString(home_basewebview.this, "loginout", 1 + "");
                AppPreferences.putString(BaseApp.getContext(), "is_login", "0");
                Intent intent = new Intent(home_basewebview.this, Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
            } else if (url.contains("public/login.html")) {
                Intent intent = new Intent(home_basewebview.this, Tomain.class);
                intent.putExtra("id", "loginnotuse");
                startActivity(intent);
                finish();
            } else if (url.contains(Constants.Http_BaseTwo + "/?flag=1") || url.contains(Constants.Http_BaseTwo + "/?flag=2")) {
                LogUtil.e("url======xxxx====" + url);
                long time = System.currentTimeMillis();
                String date = stampToDate(time);
                AppPreferences.putString(BaseApp.getContext(), "time_end", date);

                AppPreferences.putString(BaseApp.getContext(), "time_flag", url);
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
                return false;
            } else {
                // On these two pages, a long press on the web view saves a screenshot through
                // getPicture.
                if (url.contains(Constants.Http_BaseTwo + "/users/xfzcode.html")) {
                    url.replace(".html", "");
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

                //商品详情
                if (url.contains(Constants.Http_BaseTwo + "/goods/gid-")) {
                    // The id runs from "gid-" to the first '-' or '.': ".../goods/gid-345-2.html"
                    // gives "345". This screen stays open.
                    String gid = url.substring(url.indexOf("gid-") + 4).split("[-.]")[0];
                    Intent intent = new Intent(getApplicationContext(), ShangPin_XiangQing.class);
                    intent.putExtra("gid", gid);
                    startActivity(intent);

                } else if (url.endsWith(Constants.Http_BaseTwo + "/index?asg=asg")) {
                    Intent intent = new Intent(getApplicationContext(), Tomain.class);
                    intent.putExtra("id", "loginnotuse");
                    startActivity(intent);
                } else if (url.endsWith(Constants.Http_BaseTwo + "/found")) {
                    Intent intent = new Intent(home_basewebview.this, Tomain.class);
                    intent.putExtra("id", "classy");
                    startActivity(intent);
                } else if (url.startsWith("mqqwpa://im")) {
                    if (checkApkExist(getApplicationContext(), "com.tencent.mobileqq") != false) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "本机未安装QQ应用"
                                , Toast.LENGTH_SHORT).show();
                    }
                } else if (url.endsWith(Constants.Http_BaseTwo) || url.endsWith(Constants.Http_BaseTwo + "/")) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), Tomain.class);
                        intent.putExtra("id", "home");
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else if (url.startsWith(Constants.Http_Base + "/public/loadapk/sid-") || url.startsWith(Constants.Http_Base + "/public/dowmApk.html?sid=")) {
                    // APK links go to DownloadFile instead of the web view.
                    DownloadFile(url);
                } else if (url.endsWith("/cart") || url.endsWith("cart/")) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "cart");
                    startActivity(intent);

                } else if (url.equals(Constants.Http_Base + "/guide/icyz.html")) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "loginnotuse");
                    startActivity(intent);
                } else if (url.endsWith(Constants.Http_BaseTwo + "/users")) {
                    Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                    intent.putExtra("id", "users");
                    startActivity(intent);
                } else if (url.endsWith(Constants.Http_BaseTwo + "/search")) {
                    Intent intent = new Intent(getApplicationContext(), SouSuo.class);
                    startActivity(intent);

                } else if (url.contains("loginnotuse")) {
                    Intent intent = new Intent(getApplicationContext(), Tomain.class);
                    intent.putExtra("id", "loginnotuse");
                    startActivity(intent);
                } else {
                    if (url.endsWith(Constants.Http_BaseTwo)) {

                    } else {
                        // The current page is sent as the Referer on the in-place load below.
                        Map extraHeaders = new HashMap();
                        extraHeaders.put("Referer", view.getUrl());
                        // http, https and relative URLs load in this view, with images blocked
                        // again until the page finishes.
                        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("/")) {
                            webSettings.setBlockNetworkImage(true);
                            view.loadUrl(url, extraHeaders);
                        } else if (url.startsWith("weixin://wap/pay?")) {
                            weiXinPay(url);
                        } else {
                            try {
                                // Any other scheme goes to whichever app handles it through
                                // ACTION_VIEW; if none does, the error is caught and shown in a
                                // toast.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "无法启动该scheme:" + url + "！，请将错误反馈给我们:feedback@mail.example"
                                        , Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }
            }
            //返回true表示由应用自行处理该链接，返回false交由WebView加载
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {//加载进度发生变化
            // Hides the bar at 100% and otherwise shows it at the current percentage.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        /**
         * Older chooser hook: stores the single-Uri callback and opens an image picker whose
         * result returns through onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg)");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * Opens the same image picker as the other hooks.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            Log.d(TAG, "openFileChoose( ValueCallback uploadMsg, String acceptType )");
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            // Stores the callback the same way as the one-argument hook; acceptType and capture
            // are ignored and only images are offered.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            // Stored first, so both the camera flow and the picker result can reach it later.
            mUploadCallbackAboveL = filePathCallback;
            boolean cap = fileChooserParams.isCaptureEnabled();
            // When the page asks for capture, the camera permission flow runs instead of the
            // picker.
            if (cap) {
                requestCameraPermissions();
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILECHOOSER_RESULTCODE);
            }
            // Returning true tells the WebView this activity will answer the callback.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 监听返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Back walks the web history first; only at the first page does the default handling
            // run and close the screen.
            if (tbsContent.canGoBack()) {
                tbsContent.goBack();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @NonNull
    private String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();//初始化对象
        cookieManager.setAcceptCookie(true);
        // Appending "" turns a missing cookie into "null"; the result keeps the text from "ECS_ID"
        // onward, e.g. "a=1; ECS_ID=xy" gives "ECS_ID=xy".
        String s = cookieManager.getCookie(url) + "";
        String substring = s.substring(s.indexOf("ECS_ID"));
        return substring;
    }

    public void cameraTask(String typ, String cook, String url) {
        try {
            String[] perms = {Manifest.permission.CAMERA};

            // Without the camera permission, this call only requests it and returns; the scanner
            // starts only on a later call made once the permission is granted.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 申请相机权限
                ActivityCompat.requestPermissions(this, perms, REQUEST_CAMERA_PERM);
            }
            else {


                // The scan type, cookie and URL are passed on to SaoYiSao as extras.
                Intent intent = new Intent(this, SaoYiSao.class);
                intent.putExtra("typ", typ);
                intent.putExtra("cookie", cook);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.show(this, "请重试！");
        }
    }

    @Override
    protected void onDestroy() {
        // The web view's children are removed and the view destroyed before super.onDestroy, which
        // releases its resources along with the activity.
        if (tbsContent != null) {
            tbsContent.removeAllViews();
            tbsContent.destroy();
        }
        super.onDestroy();
    }
}
