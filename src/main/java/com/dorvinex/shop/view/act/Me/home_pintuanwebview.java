/*
 * Hosts a web page in an embedded WebView and bridges it to native screens, WeChat payment, social
 * sharing and camera scanning. onCreate reads the target URL and flags from the launching Intent,
 * clears cookies and cache, then web() configures the view, installs a session cookie for shop
 * hosts and loads the page. MyWebViewClient inspects each navigation and either starts a native
 * Activity, hands a payment or scheme URL onward, or loads it by hand with a Referer header. Page
 * scripts call MobileLaw.share to open a share board. If sharing throws, a handler message opens a
 * poster dialog whose image Task downloads into the shared bitmap field, which the dialog's share
 * and save actions read later.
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
import java.util.Locale;
import java.util.Map;

public class home_pintuanwebview extends BassActivity implements View.OnClickListener {
    /**
     * Request code passed to the camera permission prompt in cameraTask.
     */
    public static final int REQUEST_CAMERA_PERM = 101;
    boolean flg = true;
    protected WebView webView;
    protected XuanFu_Image fanhui_app;
    protected ImageView shopFanhui;
    protected WebView tbsContent;
    protected LinearLayout zhuce;
    /**
     * Settings of whichever view web or web1 configured last. MyWebViewClient toggles image
     * blocking through this field, so after web1 runs those toggles act on webView rather than
     * tbsContent.
     */
    WebSettings webSettings;
    private String url11;
    /**
     * Goods id taken from the last intercepted URL containing gid-. shareInfo embeds it in the
     * poster URL, so it reads as null until such a URL has been seen.
     */
    private String gid = null;
    private String click_url_two;
    private Dialog dialog;
    private ImageView dialog_gdpop_big, dialog_gdpop_big_cancel;
    private LinearLayout dialog_gdpop_haibao, dialog_gdpop_wx, dialog_gdpop_wxpuq, bg_dialog_pop, dialog_gdpop_qq, dialog_gdpop_qzone;
    private View inflate;
    private String shareTitle;
    private String shareUrl;
    private String shareImage;
    private ShareAction shareAction;
    /**
     * Pending file-chooser callback from the page. openFileChooser sets it, and onActivityResult
     * answers and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    protected ProgressBar progressBar;
    /**
     * Created during Activity construction, so it runs on the main thread's Looper. Only what == 2
     * acts, which shows the poster dialog. Other codes, such as the 1 posted by Task, fall through
     * to default.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    showPopDialog();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };
    /**
     * Poster image that Task writes on a background thread. shareNow reads it only after the task
     * reports FINISHED, and the save button reads it after a fixed delay. It stays null if the
     * download failed.
     */
    Bitmap bitmap;
    private RelativeLayout gd_rl_bigimage;
    private String domain;
    private String zhuce_type;
    private String back;  // 为1时显示返回按钮
    private IWXAPI api;
    /**
     * Latest poster download. shareNow polls its status so that bitmap is not read before the
     * download ends.
     */
    private Task task;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_home_basewebview);
        initView();
    }

    /**
     * The url extra is required, since contains is called on it below without a null check.
     * zhuce_type and back may be absent.
     */
    private void initView() {
        String url1 = getIntent().getStringExtra("url");
        zhuce_type = getIntent().getStringExtra("zhuce_type");
        back = getIntent().getStringExtra("back");

        url11 = url1;
        tbsContent = (WebView) findViewById(R.id.base_web);
        // Clears all cookies and the cache, detaches the clients and turns JavaScript off before
        // web() runs. The page therefore starts with no session left from earlier, and web()
        // re-enables what it needs. Any failure here is ignored and loading still proceeds.
        try {
            CookieSyncManager.createInstance(this);
            CookieManager instance = CookieManager.getInstance();
            instance.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            tbsContent.setWebChromeClient(null);
            tbsContent.setWebViewClient(null);
            tbsContent.getSettings().setJavaScriptEnabled(false);
            tbsContent.clearCache(true);
        } catch (Exception e) {
        }
        // Loads the page now. The later lines only look up and configure the native views around
        // it.
        web(url11);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        shopFanhui = (ImageView) findViewById(R.id.shop_fanhui);
        shopFanhui.setOnClickListener(this);

        zhuce = (LinearLayout) findViewById(R.id.zhuce);
        // The zhuce bar becomes visible only when zhuce_type is exactly "2". Other values,
        // including null, leave the layout default.
        if (zhuce_type != null) {
            if (zhuce_type.equals("2")) {
                zhuce.setVisibility(View.VISIBLE);
            }
        }

        // Second WebView in the layout. Only web1 configures it, and initView does not call web1.
        webView = (WebView) findViewById(R.id.webView);
        // For partner URLs the back arrow is hidden unless the caller passed back = "1". Matching
        // is a substring test on the whole URL text, not a host comparison.
        if (url1.contains("partner.example")) {
            shopFanhui.setVisibility(View.GONE);
            if (back != null) {
                if (back.equals("1")) {
                    shopFanhui.setVisibility(View.VISIBLE);
                }
            }

        }


        // Floating button that returns to the main screen. onPageFinished toggles its visibility
        // for each page.
        fanhui_app = (XuanFu_Image) findViewById(R.id.fanhui);
        BassImageUtil util = new BassImageUtil();
        util.ImageInitDrawable(getApplicationContext(), R.mipmap.ic_launcher, fanhui_app);
        fanhui_app.setOnClickListener(this);

    }

    protected void onResume() {
        super.onResume();
    }

    private void weiXinPay(String url) {
        ToastUtils.show(getApplicationContext(), "正在初始化....");
        try {
            String[] split = url.split("\\?");
            String decode = URLDecoder.decode(split[1], "UTF-8");
            Map<String, String> map = toMap(decode);

            ToastUtils.show(getApplicationContext(), "正在创建支付场景...");
            PayReq request = new PayReq();
            // The SDK client is created and registered again on every payment attempt and is kept
            // in api.
            api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            // Keys are looked up by the lowercase names used in the query. A missing key leaves
            // that PayReq field null.
            request.appId = map.get("appid");
            request.partnerId = map.get("partnerid");
            request.prepayId = map.get("prepayid");
            request.packageValue = "Sign=WXPay";
            request.nonceStr = map.get("noncestr");
            request.timeStamp = map.get("timestamp");
            request.sign = map.get("sign");

            ToastUtils.show(getApplicationContext(), "正在调起支付，请勿返回...");
            api.sendReq(request);
        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), "调起支付失败");
        }
    }

    /**
     * @param context     上下文
     * @param packageName 应用包名
     * @description 判断是否安装某个APP
     * @return 如果安装返回true， 没有安装就返回false
     */
    public boolean checkApkExist(Context context, String packageName) {
        // Null or empty names count as not installed, without asking the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // A successful lookup alone means the package exists. NameNotFoundException is the
            // only exception caught, and it maps to false.
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Parses query text into a map. It returns null, not an empty map, unless the text has both
     * '&' and '='. For example "appid=x&sign=y" gives {appid=x, sign=y}, while the single pair
     * "appid=x" gives null. A repeated key keeps its last value.
     */
    public static Map<String, String> toMap(String param) {
        Map<String, String> map = null;
        if (param != null && param.indexOf("&") > -1 && param.indexOf("=") > -1) {
            map = new HashMap<String, String>();
            for (String str : param.split("&")) {
                String[] strs = str.split("=");
                map.put(strs[0], strs[1]);
            }
        }
        return map;
    }

    /**
     * Every call wipes all cookies first, so a page on any other host loads with none. For shop
     * hosts, one stored cookie string is chosen by zhuce_type and set for the URL. sync runs on
     * both paths, so the removal and any new cookie are flushed before loadUrl.
     */
    private void setcook(String url) {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();// 移除
        if (!isShopHost(url)) {
            CookieSyncManager.getInstance().sync();
            return;
        }
        String cookie12 = "";
        // Null or any unmatched value uses the saved cookie12. A value containing ECS_ID is itself
        // the cookie string, and "4" uses cookie_koubei. For example, zhuce_type "ECS_ID=abc" sets
        // exactly "ECS_ID=abc" for the URL.
        if (zhuce_type == null) {
            cookie12 = AppPreferences.getString(getApplicationContext(), "cookie12");
        } else if (zhuce_type.contains("ECS_ID")) {
            cookie12 = zhuce_type;
        } else if (zhuce_type.equals("4")) {
            cookie12 = AppPreferences.getString(getApplicationContext(), "cookie_koubei");
        } else {
            cookie12 = AppPreferences.getString(getApplicationContext(), "cookie12");
        }
        // If the preference lookup gives null, no cookie is set and the jar stays empty after the
        // removal above.
        if (cookie12 != null) cookieManager.setCookie(url, cookie12);
        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
        cookieSyncManager.sync();

    }

    private boolean isShopHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so the suffix
        // tests see the same text everywhere.
        host = host.toLowerCase(Locale.ROOT);
        return host.endsWith(Constants.Http_BaseTwo)
                || host.equals("partner.example") || host.endsWith(".partner.example");
    }

    /**
     * Configures tbsContent and loads url. The JavaScript bridge, settings and cookie must all be
     * in place before loadUrl. The last chrome client is an anonymous subclass of
     * MyWebChromeClient. It replaces the one set just before loading, keeps its file-chooser
     * override and adds progress updates.
     */
    private void web(String url) {
        domain = AppPreferences.getString(getApplicationContext(), "domain12");
        // Page scripts reach JsInteration through the global name MobileLaw.
        tbsContent.addJavascriptInterface(new JsInteration(), "MobileLaw");
        tbsContent.setVerticalScrollBarEnabled(false);// 隐藏垂直滚动条
        tbsContent.setHorizontalScrollBarEnabled(false);// 隐藏水平滚动条

        // Starts the page at 25 percent zoom. The wide viewport set below lets the page use its
        // own layout width.
        tbsContent.setInitialScale(25);
        webSettings = tbsContent.getSettings();
        // 设置此属性，可任意比例缩放。大视图模式
        webSettings.setUseWideViewPort(true);
        // 不保存密码和表单数据
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // 页面加载完成前不加载网络图片，在onPageFinished 中恢复
        webSettings.setBlockNetworkImage(true);
        // 允许访问文件系统
        webSettings.setAllowFileAccess(true);
        // 设置支持JS
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置和线上APP对接的UA
        webSettings.setUserAgentString(tbsContent.getSettings().getUserAgentString() + "demo_apk" + "/" + "1.01shop");
        webSettings.getUserAgentString();

        webSettings.setAllowFileAccess(true);
        // 开启application Cache功能
        webSettings.setAppCacheEnabled(true);
        // 开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // 开启数据库存储
        webSettings.setDatabaseEnabled(true);

        tbsContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开新窗口

        // Cookies go in before the load, so the first request already carries the session for shop
        // hosts.
        setcook(url);
        tbsContent.setWebViewClient(new MyWebViewClient());
        tbsContent.setWebChromeClient(new MyWebChromeClient());
        tbsContent.loadUrl(url);

        //加载进度条设置
        tbsContent.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Progress 100 hides the bar, and any lower value shows it at that position. A new
                // navigation therefore makes it reappear.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }
        });
    }

    /**
     * Applies the same bridge and most of the same settings to the second webView and loads url.
     * It installs no cookies, no WebView or chrome clients and no progress handling.
     */
    private void web1(String url) {
        // JS
        webView.addJavascriptInterface(new JsInteration(), "MobileLaw");
        webView.setVerticalScrollBarEnabled(false);// 隐藏垂直滚动条
        webView.setHorizontalScrollBarEnabled(false);// 隐藏水平滚动条

        webSettings = webView.getSettings();
        // 不保存密码和表单数据
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // 页面加载完成前不加载网络图片
        webSettings.setBlockNetworkImage(true);
        // 允许访问文件系统
        webSettings.setAllowFileAccess(true);
        // 设置支持JS
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置和线上APP对接的UA
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + " demo_apk" + "/" + "1.01shop");

        webSettings.setAllowFileAccess(true);
        // 开启application Cache功能
        webSettings.setAppCacheEnabled(true);
        // 开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // 开启数据库存储
        webSettings.setDatabaseEnabled(true);


        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开新窗口

        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // The back arrow walks the page history and closes the Activity only when there is nothing
        // to go back to.
        if (view.getId() == R.id.shop_fanhui) {
            if (tbsContent.canGoBack()) {
                tbsContent.goBack();
            } else {
                finish();
            }

        } else if (view.getId() == R.id.fanhui) {
            // Opens Tomain on its home tab without finishing this Activity. Any launch failure is
            // ignored.
            Intent intent;
            try {
                intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens a share board for QQ, QZone, WeChat and WeChat Moments, using the share fields that
     * JsInteration.share set just before. The board's click handler forwards the chosen platform
     * to share(), which reuses the shareAction built here. An exception from share(), such as a
     * null shareImage, becomes handler message 2 and shows the poster dialog instead.
     */
    private void FenXiang() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        config.setCancelButtonVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction = new ShareAction(this);
        shareAction
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            switch (share_media) {
                                case WEIXIN:
                                    share(SHARE_MEDIA.WEIXIN);
                                    break;
                                case WEIXIN_CIRCLE:
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                                    break;
                                case QZONE:
                                    share(SHARE_MEDIA.QZONE);
                                    break;
                                case QQ:
                                    share(SHARE_MEDIA.QQ);
                                    break;
                                case SINA:
                                    share(SHARE_MEDIA.SINA);
                                    break;
                            }
                        } catch (Exception e1) {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }

                    }
                }).open(config);
    }

    /**
     * Builds a full-screen poster dialog. shareInfo runs first, so click_url_two is set and Task
     * starts downloading the same image that Glide loads below for display. The four share rows
     * pass their platform to shareNow, which waits for Task's copy. The poster-save row is hidden
     * here, so its listener only matters if that row is made visible.
     */
    private void showPopDialog() {
        shareInfo();
        dialog = new Dialog(home_pintuanwebview.this, R.style.style_dialog);
        LayoutInflater infl = LayoutInflater.from(home_pintuanwebview.this);
        inflate = infl.inflate(R.layout.dialog_pop_big_img_web, null);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);// 可通过返回键取消
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // These sizes take effect only when setAttributes is applied, just before show.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog_gdpop_big = (ImageView) dialog.findViewById(R.id.dialog_gdpop_big_web);
        dialog_gdpop_big_cancel = (ImageView) dialog.findViewById(R.id.dialog_gdpop_big_cancel_web);
        dialog_gdpop_big_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_gdpop_haibao = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_haibao_web);
        dialog_gdpop_haibao.setVisibility(View.GONE);
        dialog_gdpop_wx = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_wx_web);
        dialog_gdpop_wxpuq = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_wxpuq_web);
        dialog_gdpop_qq = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_qq);
        dialog_gdpop_qzone = (LinearLayout) dialog.findViewById(R.id.dialog_gdpop_qzone);
        dialog_gdpop_haibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After 2 seconds, writes the downloaded bitmap as a JPEG into the public Pictures
                // directory and dismisses the dialog. The toast is shown either way, since
                // SavaImage reports nothing back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int i = (int) ((Math.random() * 9 + 1) * 100000);
                        SavaImage(bitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
                        Toast.makeText(getBaseContext(), "图片已保存至本地", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }, 2000);
            }
        });
        dialog_gdpop_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            }
        });
        dialog_gdpop_wxpuq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            }
        });
        dialog_gdpop_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(SHARE_MEDIA.QQ);
                dialog.dismiss();
            }
        });
        dialog_gdpop_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(SHARE_MEDIA.QZONE);
                dialog.dismiss();
            }
        });

        // AUTOMATIC lets Glide pick the disk caching mode for this remote image.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(getBaseContext())
                .asBitmap()
                .load(click_url_two)
                .apply(options)
                .into(new BitmapImageViewTarget(dialog_gdpop_big) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Resizes the view height to keep the image's aspect ratio at the view's
                        // current width. sy equals viewWidth / bitmapWidth, since the two 0.1
                        // factors cancel. A 750x1334 image in a 1080-pixel-wide view gives sy 1.44
                        // and a height of 1920.
                        super.setResource(resource);
                        if (resource == null) return;
                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();
                        int imageViewWidth = dialog_gdpop_big.getWidth();
                        float b = (float) (imageViewWidth * 0.1);
                        float w = (float) (bitmapWidth * 0.1);
                        float sy = b / w;
                        int imageViewHeight = (int) (bitmapHeight * sy);
                        ViewGroup.LayoutParams params = dialog_gdpop_big.getLayoutParams();
                        params.height = imageViewHeight;
                        dialog_gdpop_big.setLayoutParams(params);
                    }
                });
        // Applies the full-screen size stored in lp before show, so the dialog opens at that size.
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Shares the poster bitmap straight to one platform, without the board. It waits 2 seconds,
     * then re-posts itself every 2 seconds while Task is pending or running, so sharing starts
     * only after the download ends. A failed download leaves bitmap null and only a toast is
     * shown.
     */
    private void shareNow(SHARE_MEDIA weixin) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                        new Handler().postDelayed(this, 2000);
                        return;
                    }
                    if (bitmap == null) {
                        Toast.makeText(getBaseContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The same bitmap serves as both the shared image and its thumbnail,
                    // compressed by quality.
                    UMImage umimage = new UMImage(home_pintuanwebview.this, bitmap);
                    UMImage umImage = new UMImage(home_pintuanwebview.this, bitmap);
                    umimage.setThumb(umImage);
                    umimage.compressStyle = UMImage.CompressStyle.QUALITY;
                    new ShareAction(home_pintuanwebview.this)
                            .setPlatform(weixin)
                            .withMedia(umimage)
                            .share();
                }
            }, 2000);
        } catch (Exception e) {
        }
    }

    private void shareInfo() {
        String inviterest = AppPreferences.getString(getApplicationContext(), "domain12", "www");
        String phone = AppPreferences.getString(getApplicationContext(), "phone", null);
        if (phone != null && !phone.equals("") && !phone.equals("null")) {
            click_url_two = "http://" + inviterest + Constants.Http_BaseTwo + "/public/share/gid-" + gid + "-cod-" + phone;
        } else {
            click_url_two = "http://" + inviterest + Constants.Http_BaseTwo + "/public/share/gid-" + gid;
        }
        task = new Task();
        task.execute(click_url_two);
    }

    /**
     * Blocking download of one image, so it must run off the main thread, as Task does. Connects
     * with a 6-second timeout and no cache, then decodes the stream. Returns null on any exception
     * or undecodable data, and releases the stream and connection in finally either way.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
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
     * Writes bitmap as a quality-100 JPEG into path, named by the current millisecond time. Only
     * the last directory level is created if missing. Errors are printed, not returned.
     */
    public void SavaImage(Bitmap bitmap, String path) {
        File file = new File(path);
        FileOutputStream fileOutputStream = null;
        //文件夹不存在，则创建它
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            fileOutputStream = new FileOutputStream(path + "/" + System.currentTimeMillis() + (".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a web link card to platform e through the shareAction built in FenXiang, so FenXiang
     * and the share fields must come first. An http or https shareImage becomes a remote
     * thumbnail, and any other value falls back to the launcher icon. The title doubles as the
     * description.
     */
    public void share(SHARE_MEDIA e) {
        UMImage thumb;
        UMWeb web = new UMWeb(shareUrl);
        if (shareImage.contains("http://") || shareImage.contains("https://")) {
            thumb = new UMImage(getApplicationContext(), shareImage);
        } else {
            thumb = new UMImage(getApplicationContext(), R.mipmap.ic_launcher);
        }
        web.setTitle(shareTitle);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(shareTitle);//描述
        // Only start and error show toasts, and the error toast appends the throwable's message.
        // Success and cancel are silent.
        shareAction.setPlatform(e).setCallback(new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param share_media 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(getApplicationContext(), "开始分享", Toast.LENGTH_SHORT).show();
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
                String errorMessage = throwable.getMessage();
                Toast.makeText(getApplicationContext(), "分失败了，再来一次吧！" + errorMessage, Toast.LENGTH_SHORT).show();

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
     * Formats epoch milliseconds in the device's default time zone. For example, 0 gives
     * "1970-01-01 00:00:00" on a device set to UTC. shouldOverrideUrlLoading stores the result as
     * time_end.
     */
    public String stampToDate(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    private void getPicture() {

        //获取窗口根视图
        View mview = getWindow().getDecorView();
        // Captures the whole window by drawing the decor view into a bitmap of its size. At
        // 1080x1920, ARGB_8888 needs 1080*1920*4 bytes, about 8.3 MB. Recycling in finally
        // releases that memory on success and on failure.
        Bitmap bitmap = Bitmap.createBitmap(mview.getWidth(), mview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //将该view显示的内容画到bitmap上
        mview.draw(canvas);

        FileOutputStream fos;
        try {
            //获取扩展存储设备的文件目录
            String iconPath = Environment.getExternalStorageDirectory().getPath() + "/webview_pt.jpg";
            fos = new FileOutputStream(iconPath);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            ToastUtils.show(getApplicationContext(), "保存成功");

        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Back walks the page history first. The key reaches the Activity only when the WebView cannot
     * go back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && tbsContent.canGoBack()) {
            tbsContent.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns the cookie text from the first ECS_ID onward, or an empty string. A null cookie is
     * appended as the text "null", which holds no ECS_ID and so also yields "". For example, "a=1;
     * ECS_ID=xyz; b=2" gives "ECS_ID=xyz; b=2".
     */
    @NonNull
    private String getCookie(String url) {
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        String cookie1 = "";
        String cookie = instance.getCookie(url);
        cookie1 += cookie;
        String result = cookie1.contains("ECS_ID") ? cookie1.substring(cookie1.indexOf("ECS_ID")) : "";
        return result;
    }

    /**
     * Opens SaoYiSao with the scan type, cookie text and source URL as extras, but only when
     * camera permission is already granted. Otherwise this call only requests permission with
     * REQUEST_CAMERA_PERM and does not open the scanner. Any exception shows a retry toast.
     */
    public void cameraTask(String typ, String result, String url) {
        try {
            String[] perms = {Manifest.permission.CAMERA};
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, perms, REQUEST_CAMERA_PERM);
            } else {
                Intent intent = new Intent(this, SaoYiSao.class);
                intent.putExtra("typ", typ);
                intent.putExtra("cookie", result);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.show(this, "请重试！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers the page's pending chooser for request 998. It passes the picked Uri on success,
        // or null on cancel or missing data. Clearing the callback afterwards ensures it is
        // answered once and lets a later chooser store a new one.
        if (requestCode == 998 && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }

    protected void onDestroy() {
        // Removes child views and destroys the WebView before the Activity is torn down, releasing
        // its resources.
        if (tbsContent != null) {
            tbsContent.removeAllViews();
            tbsContent.destroy();
        }
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * Re-enables network images, which web() and each manual load block, so text renders
         * first. The floating home button is hidden on URLs containing the shop constant and shown
         * on all others.
         */
        @Override
        public void onPageFinished(WebView view, final String url) {
            // 页面加载完成后再加载网络图片
            webSettings.setBlockNetworkImage(false);
            if (url.contains(Constants.Http_BaseTwo)) {
                fanhui_app.setVisibility(View.GONE);
            } else {
                fanhui_app.setVisibility(View.VISIBLE);
            }
            super.onPageFinished(view, url);


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors produce only a toast; nothing is retried.
            Toast.makeText(getApplicationContext(), "404", Toast.LENGTH_LONG).show();
        }

        /**
         * Handles every navigation in order. Long-press hooks, gid capture and flag URLs come
         * first, then one branch of the routing chain. A URL that no branch consumes is loaded by
         * hand with a Referer header, sent to weiXinPay, or passed to the system. Returning true
         * stops the WebView from loading the URL itself; only the flag branch returns false.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("pintuan_url : " + url);
            if (url.contains(Constants.Http_BaseTwo + "/users/xfzcode.html")) {
                url.replace(".html", "");

                // A long press captures the window through getPicture. The listener is set on the
                // WebView itself, so it stays for later pages. Returning false lets the default
                // long-press handling continue.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        getPicture();
                        return false;
                    }
                });
            }

            if (url.contains(Constants.Http_BaseTwo + "/partner/sharecyz.html")) {
                url.replace(".html", "");

                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        getPicture();
                        return false;
                    }
                });
            }

            try {
                // Takes the text between "gid-" and the last ".html" as the goods id, so
                // ".../goods/gid-57.html" gives "57". gid changes only when the URL contains
                // "gid-". Indices that do not fit throw inside the try and leave gid untouched.
                String ptg2 = url.substring(url.indexOf("gid-") + 4, url.lastIndexOf(".html"));
                if (url.contains("gid-")) {
                    gid = ptg2;
                }
                LogUtil.e("ptg_222   " + gid);
            } catch (Exception e) {
            }
            // Flag URLs record the current time and the URL in preferences, then open the main
            // screen. Returning false lets the WebView load the URL as well.
            if (url.contains(Constants.Http_BaseTwo + "/?flag=1") || url.contains(Constants.Http_BaseTwo + "/?flag=2")) {
                LogUtil.e("url======xxxx====" + url);
                long time = System.currentTimeMillis();
                String time_end = stampToDate(time);
                AppPreferences.putString(BaseApp.getContext(), "time_end", time_end);
                AppPreferences.putString(BaseApp.getContext(), "time_flag", url);
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
                return false;
            }
            // Partner users pages save the ECS_ID part of the cookie as cookie_koubei, which
            // setcook uses when zhuce_type is "4". Cart and goods app URLs open the scanner with a
            // type code. Partner URLs matching none of these skip the rest of the chain and reach
            // the manual load below.
            if (url.contains("partner.example")) {
                if (url.equals("http://www.partner.example/users") || url.equals("http://www.partner.example/users/index")) {
                    String result = getCookie(url);
                    AppPreferences.putString(getApplicationContext(), "cookie_koubei", result);
                }
                if (url.startsWith("http://www.partner.example/store/cart/app/name-")) {
                    String result = getCookie(url);
                    cameraTask("mdsmjs", result, url);
                    return true;
                } else if (url.equals("http://www.partner.example/mouth/goods/app.html")) {
                    String result = getCookie(url);
                    cameraTask("shsmfb", result, url);
                    return true;
                } else if (url.endsWith("/cart/app") || url.endsWith("/cart/app.html")) {
                    String result = getCookie(url);
                    cameraTask("yhzzjs", result, url);
                    return true;
                }
            } else if (url.endsWith(Constants.Http_BaseTwo + "/index?asg=asg")) {
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "loginnotuse");
                startActivity(intent);
                return true;
            } else if (url.startsWith("mqqwpa://im")) {
                // QQ chat links go to the system only when the QQ package is installed. Either way
                // the WebView does not load them.
                if (checkApkExist(getApplicationContext(), "com.tencent.mobileqq")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.endsWith(Constants.Http_BaseTwo + "/")) {
                try {
                    Intent intent;
                    intent = new Intent(getApplicationContext(), Tomain.class);
                    intent.putExtra("id", "home");
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            } else if (url.startsWith(Constants.Http_Base + "/public/loadapk/sid-") || url.startsWith(Constants.Http_Base + "/public/dowmApk.html?sid=")) {
                // APK download links go to DownloadFile and are never loaded in the page.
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
            } else if (url.endsWith(Constants.Http_BaseTwo + "/users")) {
                Intent intent = new Intent(BaseApp.getContext(), Tomain.class);
                intent.putExtra("id", "users");
                startActivity(intent);
                return true;
            } else if (url.endsWith(Constants.Http_BaseTwo + "/search")) {
                Intent intent = new Intent(getApplicationContext(), SouSuo.class);
                startActivity(intent);
                return true;
            } else if (url.contains("loginnotuse")) {
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "loginnotuse");
                startActivity(intent);
                return true;
            } else if (url.endsWith(Constants.Http_BaseTwo + "/")) {
                return true;
            }
            // Loading by hand sends no Referer of its own, so the page being left, view.getUrl(),
            // is passed explicitly.
            HashMap<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", view.getUrl());
            // Web and relative URLs load in place, with images blocked again until onPageFinished.
            // Any other non-payment scheme is offered to installed apps, and a toast appears if
            // none can take it.
            if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("/")) {
                webSettings.setBlockNetworkImage(true);
                view.loadUrl(url, extraHeaders);
            } else if (url.startsWith("weixin://wap/pay?")) {
                weiXinPay(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "无法启动该scheme:" + url + "！，请将错误反馈给我们:demo@shop.example", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    }

    /**
     * Downloads the poster on a background thread into the Activity's bitmap field. shareNow waits
     * for this task to reach FINISHED before reading it.
     */
    class Task extends AsyncTask<String, Integer, Void> {

        protected Void doInBackground(String... params) {
            bitmap = GetImageInputStream((String) params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }

    }

    public class JsInteration {
        @JavascriptInterface
        public void share(final String shareUrl1, final String shareTitle1, String shareContent1, final String shareImage1) {
            // Hops to the UI thread before storing the link, title and image and opening the
            // board, since FenXiang builds views. shareContent1 is not stored.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareTitle = shareTitle1;
                    shareImage = shareImage1;
                    shareUrl = shareUrl1; //分享的链接地址
                    FenXiang();
                }
            });
        }

        @JavascriptInterface
        public void takePhoto(String callbackId) {
            ToastUtils.show(getApplicationContext(), "3");
        }

        @JavascriptInterface
        public void pickImage(String callbackId) {
            ToastUtils.show(getApplicationContext(), "4");
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        // 网页选择文件时打开相册选图
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capturw) {

            // Keeps the page's callback and opens the gallery picker with request code 998.
            // onActivityResult matches that code to pass the chosen image back.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(i, 998);

        }

    }
}
