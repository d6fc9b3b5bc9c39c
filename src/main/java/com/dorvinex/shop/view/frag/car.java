/*
 * Shows the shop cart page in a com.tencent.smtt WebView inside a fragment, and routes links the
 * page opens to native screens. initView and the broadcast receiver build an address with url()
 * and hand it to web(), which configures the WebView, writes the stored cookie and installs
 * MyWebViewClient. onResume registers the receiver for the "shop" action and onPause unregisters
 * it. shouldOverrideUrlLoading handles every link the page opens: it starts an activity, launches
 * an external scheme, starts a payment through weiXinPay, or loads the page itself. Image picks
 * for page file inputs go through MyWebChromeClient and come back in onActivityResult under
 * request code 998.
 */
package com.dorvinex.shop.view.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorvinex.shop.AppPreferences;
import com.dorvinex.shop.Constants;
import com.dorvinex.shop.R;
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
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class car extends Fragment implements View.OnClickListener {
    protected WebView tbsContent;

    protected ImageView shopFanhui;

    protected LinearLayout zhuce;

    protected ProgressBar progressBar;

    private IWXAPI api;

	/**
	 * Reread from the domain12 preference on every web() call; shouldOverrideUrlLoading compares
	 * links against the home and users addresses built from it.
	 */
	private String domain;

    /**
     * Pending file-input callback set by openFileChooser and cleared once onActivityResult
     * delivers a result, so a later result with code 998 and no pending chooser is ignored.
     */
    private ValueCallback<Uri> mUploadMessage;
	
	/**
	 * Shared with MyWebViewClient, which turns network image blocking off when a page finishes and
	 * back on before in-WebView navigations.
	 */
	WebSettings webSettings;

    private View rootView;
	
    /**
     * Created anew in each onResume and unregistered in onPause, so registration follows the
     * resumed period.
     */
    private BroadcastReceiver receiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.car, container, false);
        initView(rootView);
    return rootView;
    }

    private void initView(View rootView){


        tbsContent = (WebView) rootView.findViewById(R.id.webView_shop);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        shopFanhui = (ImageView) rootView.findViewById(R.id.shop_fanhui);
        shopFanhui.setOnClickListener(this);
        zhuce = (LinearLayout) rootView.findViewById(R.id.zhuce);
        // The first load asks for the cart path, but url() returns the order page instead when an
        // order1 value is pending.
        web(url("/cart"));


    }

    @NonNull
    private String url(String url) {
        String string = AppPreferences.getString(getContext(), "domain12");
        String order = AppPreferences.getString(getContext(), "order1");
        String s ;
        if (string != null && order == null) {
            s = "http://" + string + ".mall.example" + url;
        }else if(string != null && order != null) {
            AppPreferences.putString(getContext(),"order1",null);
            s = "http://" + string + ".mall.example/order";
        }else{
            s = Constants.Http_Base + url;
        }
        return s;
    }

    /**
     * Null or empty names return false without a lookup; otherwise a NameNotFoundException from
     * the package manager maps to false.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
		  // shopshuaxin1 works as a one-shot reload flag: when it is "1" the cart reloads and the
		  // flag goes back to "0", so the next resume does not reload.
		  if (AppPreferences.getString(getContext(),
                "shopshuaxin1", "0").equals("1")) {
			  web(url("/cart"));
            AppPreferences.putString(getContext(),
                    "shopshuaxin1", "0");
		  }

        IntentFilter intentFilter = new IntentFilter();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        intentFilter.addAction("shop");


		// An fenxiao_zhuce extra that passes isShopUrl is loaded directly; a missing or non-shop
		// value falls back to the cart address.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String fenxiao_zhuce = intent.getStringExtra("fenxiao_zhuce");
				if (fenxiao_zhuce != null && isShopUrl(fenxiao_zhuce)) {
					web(fenxiao_zhuce);
				} else {
					web(url("/cart"));
				}
			}
		};
		getActivity().registerReceiver(receiver, intentFilter);
    }


    private boolean isShopUrl(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String baseHost = Uri.parse(Constants.Http_Base).getHost();
        return host.endsWith(".mall.example") || (baseHost != null && host.equalsIgnoreCase(baseHost));
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(receiver);
        // Requests made through OkGo and tagged with this fragment are cancelled when it pauses.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * URL-decodes everything after the first '?', parses it with toMap and fills a PayReq from the
     * appid, partnerid, prepayid, noncestr, timestamp and sign keys. A link with no query has no
     * second split element, and toMap can return null; both throw and end in the failure toast.
     */
    private void weiXinPay(String url) {
        ToastUtils.show(getContext(),"正在初始化....");
        try {
            String s = URLDecoder.decode(url.split("\\?")[1], "UTF-8");
            Map<String, String> map = toMap(s);
            ToastUtils.show(getContext(),"正在创建支付场景...");
            PayReq request = new PayReq();
            api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            request.appId = map.get("appid");
            request.partnerId = map.get("partnerid");
            request.prepayId = map.get("prepayid");
            request.packageValue = "Sign=WXPay";
            request.nonceStr = map.get("noncestr");
            request.timeStamp = map.get("timestamp");
            request.sign = map.get("sign");
            ToastUtils.show(getContext(),"正在调起支付，请勿返回...");
            api.sendReq(request);
        } catch (Exception e) {
            ToastUtils.show(getContext(),"调起支付失败");
        }
    }

    /**
     * Returns null unless the string contains both '&' and '=', so a single pair like "a=1" gives
     * null. A repeated key keeps its last value. For "a=b=c" only "b" is stored, and a piece with
     * no '=' throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String, String> toMap(String str) {
        Map<String, String> map = null;
        if (str != null && str.indexOf("&") > -1
                && str.indexOf("=") > -1) {
            map = new HashMap<String, String>();
            String[] arrTemp = str.split("&");
            for (String st : arrTemp) {
                String[] qs = st.split("=");
                map.put(qs[0], qs[1]);
            }

        }
        return map;
    }
    /**
     * Removes all cookies, then sets the one stored cookie12 string for this url and syncs, so the
     * load that follows carries just that cookie.
     */
    private void setcook(String url){

        CookieSyncManager.createInstance(getContext());
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);

        cm.removeAllCookie();


        String cookie = AppPreferences.getString(getContext(), "cookie12");
        cm.setCookie(url,cookie);
        CookieSyncManager.getInstance().sync();

    }
    /**
     * Reapplies all settings and clients on each call, then loads the url.
     */
    private void web(String url){
        domain = AppPreferences.getString(getContext(), "domain12");

        tbsContent.setVerticalScrollBarEnabled(false);
        tbsContent.setHorizontalScrollBarEnabled(false);
        tbsContent.setInitialScale(25);

        webSettings = tbsContent.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Images start blocked and are unblocked in onPageFinished.
        webSettings.setBlockNetworkImage(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(tbsContent.getSettings().getUserAgentString() + "shopapp_apk/1.01shopapp");

        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The cookie is written before loadUrl so the first request can carry it.
		setcook(url);
        tbsContent.setWebViewClient(new MyWebViewClient());
        tbsContent.setWebChromeClient(new MyWebChromeClient());
        tbsContent.loadUrl(url);
		// Replaces the chrome client set two lines up. The subclass keeps openFileChooser and adds
		// progress display: the bar hides at 100 and otherwise shows the current percentage.
		tbsContent.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // At the first page of WebView history the back icon leaves for Tomain with id "home"
        // instead of going back.
        if (v.getId() == R.id.shop_fanhui) {
            if (tbsContent.canGoBack() == true) {
                tbsContent.goBack();
            } else {
                Intent intent = new Intent(getContext(), Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
            }

        }
    }



    public boolean isNumeric(String str) {
        // [0-9]* also matches the empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data still completes the callback with null; clearing the
        // field lets the next file input start fresh.
        if (requestCode == 998 && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(resultCode == android.app.Activity.RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {

            mUploadMessage = uploadFile;
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(i, 998);

        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url,
                                  Bitmap favicon) {

        }



        @Override
        public void onPageFinished(WebView view, String url) {
            // 网页加载完毕后，图片恢复自动加载
            webSettings.setBlockNetworkImage(false);

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any load error shows the same "404" toast, whatever errorCode is.
            Toast.makeText(getContext(), "404", Toast.LENGTH_LONG).show();

        }

        /**
         * Checks run in order and the first match wins; the method returns true in every case, so
         * the WebView never loads a link on its own and only the last branch loads it through
         * view.loadUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view,
                                                String url) {
            if (url.contains(".mall.example/goods/gid-")
                    && url.lastIndexOf(".html") >= url.indexOf("gid-") + 4) {
                String gid = url.substring(url.indexOf("gid-") + 4,
                        url.lastIndexOf(".html"));
                Intent intent = new Intent(getContext(), ShangPin_XiangQing.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
            } else if (url.equals("http://" + domain + ".mall.example/")) {
                Intent intent = new Intent(getContext(), Tomain.class);
                intent.putExtra("id", "home");
                startActivity(intent);
            } else if (url.equals("http://" + domain + ".mall.example/users")) {
                Intent intent = new Intent(getContext(), Tomain.class);
                intent.putExtra("id", "users");
                startActivity(intent);
            } else if (url.endsWith(".mall.example/search")) {
                Intent intent = new Intent(getContext(), SouSuo.class);
                startActivity(intent);
            } else if (url.contains("loginnotuse.html")) {
                Intent intent = new Intent(getContext(), Tomain.class);
                intent.putExtra("id", "loginnotuse");
                startActivity(intent);
			} else if (url.startsWith("mqqwpa://im")) {
                if (checkApkExist(getContext(), "com.tencent.mobileqq")
                        ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
            } else if (url.endsWith(".mall.example/")) {
                // Other shop root pages are swallowed without loading
			}else {
                HashMap<String, String> extraHeaders = new HashMap<String, String>();
                // The current page becomes the Referer for loads done in the WebView below.
                extraHeaders.put("Referer", view.getUrl());
                if (!url.startsWith("http:")
                        && !url.startsWith("https:")
                        && !url.startsWith("/")
                        ) {
                    if (url.startsWith("weixin://wap/pay?")) {
                        weiXinPay(url);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), "无法启动该scheme:" + url + "！，请将错误反馈给我们:feedback@mall.example", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Blocks images again for the new page until onPageFinished lifts the block.
                    webSettings.setBlockNetworkImage(true);
                    view.loadUrl(url, extraHeaders);
                }

            }

            return true;
        }

    }

}
