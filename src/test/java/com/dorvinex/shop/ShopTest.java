package com.dorvinex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Base of the app's tests: a fresh shop-server stand-in on 127.0.0.1 for each test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
    }

    /** Lets the app's requests in flight finish first (5 s at most), so no late answer lands in the next test. */
    @After
    public void stopServer() throws InterruptedException {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 250 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.stop();
    }

    /** Logs in on the stand-in server and keeps the session the way the login screen does (password 123456). */
    protected JsonObject logIn(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.mall.example" + Constants.Http_logn).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + phone + "&password=123456").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject data;
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            data = JsonParser.parseString(sc.next()).getAsJsonObject().getAsJsonObject("data");
        }
        android.content.Context ctx = BaseApp.getContext();
        AppPreferences.putString(ctx, "zh_type12", data.get("type").getAsString());
        AppPreferences.putString(ctx, "shopname12", data.get("shopname").getAsString());
        AppPreferences.putString(ctx, "shenfen12", data.get("shenfen").getAsString());
        AppPreferences.putString(ctx, "domain12", data.get("domain").getAsString());
        AppPreferences.putString(ctx, "apptoken12", data.get("apptoken").getAsString());
        AppPreferences.putString(ctx, "cookie12", "ECS_ID=" + data.get("cookie").getAsString());
        AppPreferences.putString(ctx, "userid", data.get("userid").getAsString());
        AppPreferences.putString(ctx, "is_login", "1");
        return data;
    }

    /** The stand-in's own handler for path. */
    @SuppressWarnings("unchecked")
    protected ShopServer.Api realRoute(String path) throws Exception {
        java.lang.reflect.Field f = ShopServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        return ((java.util.Map<String, ShopServer.Api>) f.get(server)).get(path);
    }

    /** Holds the server's answers on path until the latch is counted down (10 s at most). */
    protected java.util.concurrent.CountDownLatch hold(String path) throws Exception {
        ShopServer.Api real = realRoute(path);
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        server.route(path, req -> {
            latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return real.handle(req);
        });
        return latch;
    }

    /**
     * Calls the page's MobileLaw.share(url, title, "", picture) from a "JavaBridge" thread, as a WebView does; then waits
     * for the share board it opens, taps QQ and waits for the share to start.
     */
    protected static void shareFromTheBridgeThread(android.webkit.WebView web, String url, String title, String picture) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("MobileLaw");
        java.lang.reflect.Method share = bridge.getClass().getMethod("share", String.class, String.class, String.class, String.class);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        Thread js = new Thread(() -> {
            try {
                share.invoke(bridge, url, title, "", picture);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, "JavaBridge");
        js.start();
        js.join();
        waitFor(Duration.ofMillis(50), () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        HomeJobsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ");
        waitFor(Duration.ofMillis(50), () -> ShadowToast.showedToast("开始分享"));
    }

    /** Posts a form to the stand-in as the logged-in user: a path on the main host, or a whole URL. */
    protected static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : "http://www.mall.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", AppPreferences.getString(BaseApp.getContext(), "cookie12"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.replace("+", "%2B").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(sc.next()).getAsJsonObject();
        }
    }

    /** A page of the shop's web host as a web screen loads it, with the stored session cookie. */
    protected static String webPage(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", AppPreferences.getString(BaseApp.getContext(), "cookie12"));
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return sc.next();
        }
    }

    /** The target of the page's link with that text. */
    protected static String href(String html, String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">" + java.util.regex.Pattern.quote(text) + "</a>").matcher(html);
        if (!m.find()) throw new AssertionError("no link " + text + " in " + html);
        return m.group(1);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads), 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(null, condition);
    }

    /** Waits until every request the app has sent is answered and the answer handled on the main thread. */
    protected static void settle() {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(Duration.ofMillis(50), () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Like waitFor(condition), but the main looper's clock runs on by step each round (posted work, layout passes and scrolls are timed). */
    protected static void waitFor(Duration step, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            if (step == null) shadowOf(Looper.getMainLooper()).idle();
            else shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }
}
