/*
 * Hosts a web page in the Tencent SDK WebView and links it to native screens, payment, sharing and
 * screenshots. The page depends on the "typ" extra (the group list for "pintuan", otherwise a pay
 * page) and uses the subdomain stored as "domain12". The stored "cookie12" cookie is set before
 * loading. MyWebViewClient.shouldOverrideUrlLoading routes each navigation: matching URLs open
 * Tomain or SouSuo, WeChat pay links go to weiXinPay, QQ chat and other schemes go to external
 * apps, and http links reload here with a Referer header. Pages call the "MobileLaw" bridge to
 * store share data and open the share board, whose picks reach share().
 */
package com.dorvinex.shop.view.act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.R;
import com.dorvinex.shop.util.LogUtil;
import com.dorvinex.shop.util.ToastUtils;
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

import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class home_tuijian extends BassActivity implements View.OnClickListener {
    /**
     * Every loading, cookie and back-navigation step in this class works on tbsContent.
     */
    protected WebView tbsContent;
    protected ProgressBar progressBar;
    protected ImageView shopFanhui;
    protected WebView webView;
    /**
     * The share fields are filled by JsInteration.share on the UI thread and read by share() when
     * a platform is picked.
     */
    private String domain;
    private String shareUrl;
    private String shareImage;
    private String shareTitle;
    private IWXAPI api;
    private ShareAction shareAction;
    /**
     * Captured in web() so the client can switch network-image blocking on before each load and
     * off after it.
     */
    WebSettings webSettings;
    /**
     * Set in url() and read again in shouldOverrideUrlLoading, so url() must run before any
     * navigation is intercepted.
     */
    private String typ;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.fragment_me);
        initView();
    }

    private void initView() {
        tbsContent = (WebView) findViewById(R.id.webView_me);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Resets the view by clearing all cookies, detaching both clients, turning JavaScript off
        // and clearing the cache. Any failure is swallowed so web() still runs, and web() turns
        // everything back on.
        try {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();

            tbsContent.setWebChromeClient(null);
            tbsContent.setWebViewClient(null);
            tbsContent.getSettings().setJavaScriptEnabled(false);
            tbsContent.clearCache(true);
        } catch (Exception e) {

        }

        web(url());
        shopFanhui = (ImageView) findViewById(R.id.shop_fanhui);
        shopFanhui.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
    }

    public void onPause() {
        super.onPause();
        // Cancels any OkGo requests tagged with this activity whenever it leaves the foreground.
        OkGo.getInstance().cancelTag(this);
    }

    @NonNull
    private String url() {
        String domain = AppPreferences.getString(getApplicationContext(), "domain12", "www");
        // The launching intent must carry a "typ" extra, because it is compared with equals below.
        typ = getIntent().getStringExtra("typ");
        String url = null;
        if (typ.equals("pintuan")) {
            url = "http://" + domain + ".shop.example/goods/grouplist.html";
        } else {
            url = "http://" + domain + ".shop.example/regs/cyzPay.html";
        }
        return url;
    }

    /**
     * Keeps only the text after the first '?', URL-decodes it, and splits it into key/value pairs.
     * PayReq is filled from appid, partnerid, prepayid, noncestr, timestamp and sign, with the
     * package fixed to "Sign=WXPay". Decoding comes before splitting, so "appid%3Dx%26sign%3Dy"
     * becomes "appid=x&sign=y". A link without '?', or one yielding no map, throws and ends in the
     * failure toast.
     */
    private void weiXinPay(String url) {
        ToastUtils.show(getApplicationContext(), "正在初始化....");
        try {
            url = url.split("\\?")[1];
            url = URLDecoder.decode(url, "UTF-8");
            Map<String, String> map = toMap(url);
            ToastUtils.show(getApplicationContext(), "正在创建支付场景...");
            PayReq request = new PayReq();
            // The app id is registered with the WeChat API before sendReq, so the request can be
            // dispatched.
            api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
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
     * Returns null unless the string holds both '&' and '=', so a single pair such as "a=1" gives
     * null. Each '&' piece is split on '=' and maps its first part to its second: "a=1&b=2" gives
     * {a=1, b=2}. A repeated key keeps its last value. "k=v=w" stores only v, and a piece with no
     * '=' throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String, String> toMap(String url) {
        Map<String, String> map = null;
        if (url != null && url.indexOf("&") > -1 && url.indexOf("=") > -1) {
            map = new HashMap<String, String>();
            String[] arrTemp = url.split("&");
            for (String str : arrTemp) {
                String[] qs = str.split("=");
                map.put(qs[0], qs[1]);
            }
        }
        return map;
    }

    /**
     * Clears every cookie, then sets the stored cookie string for the page URL only when one is
     * stored. sync flushes the change before the page loads.
     */
    private void setcook(String url) {
        // 导入cookie
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        String string = AppPreferences.getString(getApplicationContext(), "cookie12");
        if (string != null) cookieManager.setCookie(url, string);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Order matters: the bridge, settings and cookie are all in place before the clients attach
     * and loadUrl starts. Network images start blocked and are unblocked in onPageFinished, so
     * text renders first.
     */
    private void web( final String url) {
        domain = AppPreferences.getString(getApplicationContext(), "domain12");
        // Page scripts reach JsInteration under the name "MobileLaw".
        tbsContent.addJavascriptInterface(new JsInteration(), "MobileLaw");
        tbsContent.setVerticalScrollBarEnabled(false);//不显示竖向滚动条
        tbsContent.setHorizontalScrollBarEnabled(false);//不显示横向滚动条
        // Used with the wide viewport, this starts the page at 25 percent scale.
        tbsContent.setInitialScale(25);
        webSettings = tbsContent.getSettings();
        tbsContent.getSettings().setUseWideViewPort(true);
        tbsContent.getSettings().setSavePassword(false);// 无痕浏览
        tbsContent.getSettings().setSaveFormData(false);// 无痕浏览
        tbsContent.getSettings().setBlockNetworkImage(true);
        tbsContent.getSettings().setAllowFileAccess(true);// 可以通过file:// URL 访问文件
        tbsContent.getSettings().setJavaScriptEnabled(true);
        tbsContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //设置不使用缓存
        // The marker is appended with no space, so an agent ending "Safari/537.36" becomes
        // "Safari/537.36app_apk/1.01shop".
        tbsContent.getSettings().setUserAgentString(tbsContent.getSettings().getUserAgentString() + "app_apk" + "/" + "1.01" + "shop");
        tbsContent.getSettings().setAllowFileAccess(true);
        tbsContent.getSettings().setAppCacheEnabled(true);
        tbsContent.getSettings().setDomStorageEnabled(true);
        tbsContent.getSettings().setDatabaseEnabled(true);//开启 database storage API 功能
        tbsContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tbsContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        setcook(url);
        tbsContent.setWebViewClient(new MyWebViewClient());
        tbsContent.setWebChromeClient(new MyWebChromeClient());
        tbsContent.loadUrl(url);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and otherwise shown with the current percentage.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webSettings.setBlockNetworkImage(false);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every load error shows the same "404" toast, whatever the errorCode.
            Toast.makeText(getApplicationContext(), "404", Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {

            LogUtil.e(url);

            // Checks run in order, and the first match wins. The bare users URL always opens
            // Tomain's users screen, whatever typ is.
            if (url.endsWith(".shop.example/users")) {
                Intent it_but_03 = new Intent(getApplicationContext(), Tomain.class);
                it_but_03.putExtra("id", "users");
                startActivity(it_but_03);
                return true;
            } else {
                if (url.contains(".shop.example/users/xfzcode.html")) {
                    url.replace(".html", "");
                    // The long-press listener saves a screenshot. Returning false lets the
                    // WebView's own long-press handling go ahead. The listener stays on the view
                    // for later pages too.
                    webview.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            getPicture();
                            return false;
                        }
                    });
                }

                if (url.contains(".shop.example/partner/sharecyz.html")) {
                    url.replace(".html", "");
                    webview.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            getPicture();
                            return false;
                        }
                    });
                }

                // Only for "pintuan": home, cart, category and search URLs go to shopname, and the
                // two download URL forms go to DownloadFile. A login URL opens Tomain with id
                // "loginnotuse". If starting that activity throws, checking falls through to the
                // scheme handling below.
                if (typ.equals("pintuan")) {
                    if (url.endsWith(".shop.example/") || url.endsWith("/home.html")) {
                        shopname("shouye", url);
                        return true;
                    } else if (url.endsWith("/cart") || url.endsWith("cart/")) {
                        shopname("car", url);
                        return true;
                    } else if (url.endsWith(".shop.example/category")) {
                        shopname("class", url);
                        return true;
                    } else if (url.endsWith(".shop.example/search")) {
                        shopname("sousuo", url);
                        return true;
                    } else if (url.startsWith("http://www.shop.example/public/loadapk/sid-") ||
                            url.startsWith("http://www.shop.example/public/dowmApk.html?sid=")) {
                        //属于apk下载地址
                        DownloadFile(url);
                        return true;
                    } else if (url.contains("loginnotuse.html")) {
                        try {
                            //跳转到登录注册
                            Intent it_but_03 = new Intent(getApplicationContext(), Tomain.class);
                            it_but_03.putExtra("id", "loginnotuse");
                            startActivity(it_but_03);
                            return true;
                        } catch (Exception e) {
                        }
                    }
                }

                // The QQ chat scheme opens externally only when the QQ package is installed;
                // otherwise a toast is shown. Both cases consume the URL.
                if (url.startsWith("mqqwpa://im")) {
                    if (checkApkExist(getApplicationContext(), "com.tencent.mobileqq")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else {
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", webview.getUrl());
                    // http, https and root-relative URLs load in this same view, carrying the
                    // current page as Referer. Every branch returns true, so the WebView never
                    // loads a URL itself.
                    if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("/")) {
                        webSettings.setBlockNetworkImage(true);
                        webview.loadUrl(url, extraHeaders);
                    } else {
                        if (url.startsWith("weixin://wap/pay?")) {
                            weiXinPay(url);
                            return true;
                        } else {
                            try {
                                // Any other scheme goes to an external app as a browsable VIEW
                                // intent. Component and selector are cleared so the intent cannot
                                // name a target component. If no app can handle it, a toast shows
                                // the URL.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "无法启动该scheme:" + url + "！，"
                                        + "请将错误反馈给我们:support@shop.example", Toast.LENGTH_SHORT).show();
                                return true;

                            }
                        }
                    }
                    return true;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back button walks the page history first and closes the activity only when no
        // history is left.
        if (view.getId() == R.id.shop_fanhui) {
            if (tbsContent.canGoBack()) {
                tbsContent.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;

        // The back key behaves like the back button. Other keys return false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tbsContent.canGoBack()) {
                tbsContent.goBack();
            } else {
                finish();
            }
            handled = true;
        }

        return handled;
    }
    /**
     * 分享的方法
     */
    private void FenXiang() {
        // Opens a centered share board with QQ, Qzone, WeChat and WeChat Moments. A tap passes the
        // chosen platform to share(), which reads the fields JsInteration stored.
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setIndicatorVisibility(false); //隐藏标题小点
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareBoardConfig.setTitleText("分享到好友");
        shareAction = new ShareAction(this);
        shareAction.setDisplayList(
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE
        ).setShareboardclickCallback(new ShareBoardlistener() {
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

        }).open(shareBoardConfig);

    }

    public class JsInteration {
        @JavascriptInterface
        public void share(final String url, final String title, String content, final String image) {
            // JavaScript calls arrive on the WebView's bridge thread; the share board opens on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fields are set before FenXiang, so share() sees this call's data when a
                    // platform is later picked.
                    shareTitle = title;
                    shareImage = image;
                    shareUrl = url;
                    FenXiang();
                }
            });
        }
    }

    /**
     * 分享的方法
     **/
    public void share(SHARE_MEDIA platForm) {
        // Builds a web-link share from the stored URL, with the stored image as thumbnail and the
        // title used as both title and description. The callback toasts when sharing starts and on
        // error with the error message. It does nothing on success or cancel.
        UMWeb umWeb = new UMWeb(shareUrl);
        UMImage image = new UMImage(getApplicationContext(), shareImage);//网络图片
        umWeb.setTitle(shareTitle);
        umWeb.setThumb(image);  //缩略图
        umWeb.setDescription(shareTitle);
        shareAction.setPlatform(platForm).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(getApplicationContext(), "开始分享", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {


            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                String msg = t.getMessage();
                Toast.makeText(getApplicationContext(), "分失败了，再来一次吧！" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).withMedia(umWeb).share();
    }


    /**
     * Draws the whole window into an ARGB_8888 bitmap and saves it as JPEG at quality 70 to
     * webview_tj.jpg in the external storage root, overwriting any earlier save. At 4 bytes per
     * pixel, a 1080x1920 window needs about 8.3 MB. The bitmap is recycled in finally after both
     * success and failure.
     */
    private void getPicture() {
        //获取当前窗口的根视图
        View mview = getWindow().getDecorView();
        //生成图片
        Bitmap bitmap = Bitmap.createBitmap(mview.getWidth(),mview.getHeight() , Bitmap.Config.ARGB_8888);
        //利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);
        //把view中的内容绘制在画布上
        mview.draw(canvas);


        try {
            String imagePath = Environment.getExternalStorageDirectory().getPath()
                    + "/webview_tj.jpg";

            //把位图按照compress的参数的格式和画质，输出到指定的流（outputStream）
            FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            ToastUtils.show(getApplicationContext(),"保存成功");
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

    }

    private void shopname(String txt, String url) {
        try {
            if (txt.equals("gid")) {
                String string1 = "gid-";
                String string2 = ".html";
                // Takes the text between "gid-" and the last ".html", so ".../gid-123.html" yields
                // "123".
                String string = url.substring(url.indexOf(string1) + (string1).length(), url.lastIndexOf(string2));
                Intent intent = new Intent(getApplicationContext(), ShangPin_XiangQing.class);
                intent.putExtra("gid", string);
                startActivity(intent);
            } else if (txt.equals("shouye")) {
                //跳转到首页 的方法
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "home1");
                startActivity(intent);
            } else if (txt.equals("car")) {
                //跳转到购物车 的方法
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "cart");
                startActivity(intent);
            } else if (txt.equals("class")) {
                //跳转到分类 的方法
                Intent intent = new Intent(getApplicationContext(), Tomain.class);
                intent.putExtra("id", "classy_new");
                startActivity(intent);
            } else if (txt.equals("sousuo")) {
                //跳转到搜索 的方法
                Intent intent = new Intent(getApplicationContext(), SouSuo.class);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }


    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name counts as not installed. Otherwise getApplicationInfo throws
        // NameNotFoundException for an absent package, which maps to false.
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

    @Override
    protected void onDestroy() {
        // The WebView's child views are removed and the view destroyed before super.onDestroy.
        if (tbsContent != null) {
            tbsContent.removeAllViews();
            tbsContent.destroy();
        }
        super.onDestroy();
    }
}
