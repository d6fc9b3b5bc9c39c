/*
 * Exercises the user-centre screens under Robolectric. Each test logs in with a fixture phone,
 * opens a centre through the tab or directly, clicks views by their visible text, and checks the
 * intents started, the server's data and the stored preferences. Screens are built through open(),
 * which records every controller in screens: finished screens are closed before the next one is
 * built, and closeScreens closes the rest after each test. main holds the Tomain controller, so
 * intents meant for it are delivered with newIntent. until and idle advance the main looper's
 * clock between steps.
 */
package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.view.act.SaoYiSao;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.Me.HomeMeActivity;
import com.dorvinex.shop.view.act.Me.HomeMeWebActivity;
import com.dorvinex.shop.view.act.Me.home_pintuanwebview;
import com.dorvinex.shop.view.act.Me.user_center.ShangSchool;
import com.dorvinex.shop.view.act.Me.user_center.SourceMaterialCircle;
import com.dorvinex.shop.view.act.Me.user_center.shangschoolpage.ShangSchoolArticle;
import com.dorvinex.shop.view.act.found.found_childs.ArticleDetails;
import com.dorvinex.shop.view.act.user_center.activity.MyCenter;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterAgent;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterDistributor;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterShopKeeper;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterSupplier;
import com.dorvinex.shop.view.frag.me;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** The user centres, switching identity, the support dialog, the web screens, the business school and the material circle. */
public class MeJobsTest extends ShopTest {

    /**
     * Every controller built by open or startApp, in creation order. open removes the ones that
     * have finished; closeScreens closes the rest.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Set only by startApp. toTab and the log-out tests deliver intents to it, so startApp or
     * centre must have run first.
     */
    private ActivityController<Tomain> main;

    @After
    public void closeScreens() {
        // Closing runs each remaining screen through the rest of its lifecycle, so that screens
        // from one test do not remain open.
        for (ActivityController<? extends Activity> c : screens) c.close();
    }

    // ---- the centre of each identity ----

    /** The tab opens the centre of zh_type12, painted with that user's data; another value shows the web fragment `me`. */
    @Test
    public void userCentreTabOpensTheCentreOfTheIdentity() throws Exception {
        // Each row holds a phone number, the centre class expected for it, a view id, and the text
        // that view shows once that user's data is painted.
        Object[][] users = {{"13900000001", MyCenter.class, R.id.user_name, "李明"},
                {"13900000002", MyCenterSupplier.class, R.id.xieyicode, "协议编号 : S2024010200002"},
                {"13900000003", MyCenterShopKeeper.class, R.id.isbn_number_tv, "我的邀请码 : 13900000003"},
                {"13900000004", MyCenterDistributor.class, R.id.level_left, "成长值 : 650"},
                {"13900000005", MyCenterAgent.class, R.id.xieyi_tv, "协议编号 : A2024010500005"}};
        Tomain tab = startApp();
        // One Tomain is reused. Logging in as the next user and tapping the tab again must open
        // that user's centre, so the identity is read at each tap.
        for (Object[] u : users) {
            logIn((String) u[0]);
            click(tab.findViewById(R.id.bt_me));
            Activity centre = open(next());
            assertEquals(u[1], centre.getClass());
            until(() -> u[3].equals(((TextView) centre.findViewById((Integer) u[2])).getText().toString()));
        }
        // A zh_type12 value of 9 matches no centre. The tab then starts nothing and shows the
        // meFrag web fragment instead.
        AppPreferences.putString(ctx(), "zh_type12", "9");
        click(tab.findViewById(R.id.bt_me));
        assertNull(next());
        Fragment web = tab.getSupportFragmentManager().findFragmentByTag("meFrag");
        assertTrue(web instanceof me && web.isVisible());
        String url = shadowOf(system(web.getView().findViewById(R.id.webView_me))).getLastLoadedUrl();
        assertEquals("http://dl5.mall.example/offline", url);
        // The web fragment sets the stored cookie12 for the page's URL before loading it.
        assertEquals(AppPreferences.getString(ctx(), "cookie12"), CookieManager.getInstance().getCookie(url));
    }

    /** The web centre `me`: the page's 分享 reaches the bridge on the page's JavaScript thread; the share board opens on the screen and shares. */
    @Test
    public void webCentreSharesFromThePageBridge() throws Exception {
        logIn("13900000001");
        Tomain tab = startApp();
        // Setting zh_type12 to 9 after startApp makes the tab show the meFrag web fragment, whose
        // inner platform WebView is then handed to the shared bridge check.
        AppPreferences.putString(ctx(), "zh_type12", "9");
        click(tab.findViewById(R.id.bt_me));
        android.webkit.WebView sys = system(tab.getSupportFragmentManager().findFragmentByTag("meFrag").getView().findViewById(R.id.webView_me));
        shareFromTheBridgeThread(sys, shadowOf(sys).getLastLoadedUrl(), "/offline", "http://www.mall.example/images/logo.png");
    }

    /** The consumer centre: profile and level, the grids, nav groups and their entries' pages, settings and the footer. */
    @Test
    public void consumerCentreShowsProfileGridsNavAndFooter() throws Exception {
        Activity c = centre("13900000001");
        until(() -> text(c, R.id.user_name).equals("李明"));
        assertEquals("普通会员", text(c, R.id.user_level));
        assertEquals("(80/100)", text(c, R.id.level_progress));
        assertEquals("银卡会员", text(c, R.id.level_right));
        // Each grid's item count comes from the consumer's fixture data: 3, 4, 5, 2, and 5 footer
        // entries.
        assertEquals(3, count(c, R.id.user_center0_layout1_rcv));
        assertEquals(4, count(c, R.id.user_center0_layout1_rcv2));
        assertEquals(5, count(c, R.id.user_center0_layout2_rcv));
        assertEquals(2, count(c, R.id.user_center0_layout3_rcv));
        assertEquals(5, count(c, R.id.user_center0_bootom_rcv));
        // find returns only TextViews that are shown, so a hidden switch entry also counts as
        // absent.
        assertNull("one identity: no switch entry", find(c, "切换身份"));
        // page clicks the entry, checks that home_basewebview was started, and returns its url
        // extra.
        assertEquals("/users/shoppinglist", page(c, "余额 120.00"));
        assertEquals("/diamond/center", page(c, "签到有奖"));
        click(c.findViewById(R.id.set_bt));
        assertEquals("/users/userSafe", next().getStringExtra("url"));
        click(c.findViewById(R.id.user_head));
        assertEquals("/users/userProfile.html", next().getStringExtra("url"));
        // Two cart posts with different goods give a badge of 2. The badge counts lines, not
        // quantities (2 + 1 would give 3). A fresh centre is started because the first one was
        // painted before the posts.
        assertNull("an empty cart shows no count", badge(c, "购物车"));
        post("/api/cart/addpost", "gid=1008&number=2");
        post("/api/cart/addpost", "gid=1021&number=1");
        Activity again = start(MyCenter.class);
        until(() -> "2".equals(badge(again, "购物车")));
    }

    /** The centre's settings page carries the log-out link; tapping it in the web screen logs out in the app and on the server. */
    @Test
    public void settingsPageLinkLogsOut() throws Exception {
        Activity c = centre("13900000001");
        // The session token is read before logging out, so the server's session map can be checked
        // afterwards.
        String token = session();
        click(c.findViewById(R.id.set_bt));
        android.webkit.WebView sys = system(open(next()).findViewById(R.id.base_web));
        // The host is the stored domain followed by Constants.Http_BaseTwo, the same prefix the
        // settings screen loads.
        String host = "http://" + AppPreferences.getString(ctx(), "domain12") + Constants.Http_BaseTwo;
        assertEquals(host + "/users/userSafe", shadowOf(sys).getLastLoadedUrl());
        String html = webPage(host + "/users/userSafe");
        assertTrue(html.contains("李明"));
        // Passing the page's log-out link to the client acts as a tap on it in the WebView.
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, host + href(html, "退出登录"));
        Intent home = next();
        assertEquals("home", home.getStringExtra("id"));
        // The intent the log-out starts is handed to the running Tomain, which must end the
        // session on the server and clear cookie12, setting is_login to "0".
        main.newIntent(home);
        until(() -> !server.sessions.containsKey(token));
        assertNull(AppPreferences.getString(ctx(), "cookie12"));
        assertEquals("0", AppPreferences.getString(ctx(), "is_login"));
    }

    /** The supplier's centre has no 设置: its 账户安全 page carries the log-out link, which logs the supplier out. */
    @Test
    public void supplierLogsOutFromAccountSafety() throws Exception {
        Activity c = centre("13900000002");
        String token = session();
        until(() -> find(c, "账户安全") != null);
        // The supplier's centre has no settings button, so the test uses the text entry. The entry
        // appears after the data arrives, which is why it is awaited first.
        clickText(c, "账户安全");
        android.webkit.WebView sys = system(open(next()).findViewById(R.id.base_web));
        String url = shadowOf(sys).getLastLoadedUrl();
        assertTrue(url, url.endsWith(Constants.Http_BaseTwo + "/safe"));
        // The page's log-out path replaces /safe in the loaded URL, giving the full link to feed
        // to the client.
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, url.replace("/safe", href(webPage(url), "退出登录")));
        main.newIntent(next());
        until(() -> !server.sessions.containsKey(token));
        assertNull(AppPreferences.getString(ctx(), "cookie12"));
    }

    /** A centre paints its cache (or the built-in default) at once, then the server's data, which it caches. */
    @Test
    public void centrePaintsItsCacheThenTheFreshData() throws Exception {
        logIn("13900000001");
        // The users/index reply is held, so the first screen can only show what it had before any
        // answer.
        CountDownLatch reply = hold("/api/users/index");
        Activity first = start(MyCenter.class);
        // Without a cache, the built-in default content is on screen while the reply is held.
        assertNotNull("built-in default before the reply", find(first, "零钱"));
        reply.countDown();
        until(() -> find(first, "余额 120.00") != null);
        assertTrue(AppPreferences.getString(ctx(), "mycenter0data").contains("余额 120.00"));
        // Changing the server's balance lets the second launch tell cached data (120.00) from
        // fresh data (99.00).
        user("1").addProperty("user_money", "99.00");
        reply = hold("/api/users/index");
        Activity second = start(MyCenter.class);
        assertNotNull("cache before the reply", find(second, "余额 120.00"));
        reply.countDown();
        until(() -> find(second, "余额 99.00") != null);
        // The fresh reply overwrites mycenter0data, so the next launch would start from 99.00.
        assertTrue(AppPreferences.getString(ctx(), "mycenter0data").contains("余额 99.00"));
    }

    /** When the session has ended, a centre's reply has no data; the pictures it painted from its cache still open their pages. */
    @Test
    public void centrePicturesOpenTheirPagesAfterTheSessionEnds() throws Exception {
        // Each row holds a phone number, that identity's centre, the preference key it caches
        // under, and the url its fensi_img picture opens.
        Object[][] users = {{"13900000001", MyCenter.class, "mycenter0data", "/diamond/invite"},
                {"13900000003", MyCenterShopKeeper.class, "mycenter2data", "/partner"},
                {"13900000004", MyCenterDistributor.class, "mycenter3data", "/partner"}};
        for (Object[] u : users) {
            logIn((String) u[0]);
            start((Class<? extends Activity>) u[1]);
            // The first launch must cache its data before the session is removed.
            until(() -> AppPreferences.getString(ctx(), (String) u[2]) != null);
            // Removing the session on the server makes the centre's next reply carry no data.
            server.sessions.remove(session());
            Activity again = start((Class<? extends Activity>) u[1]);
            settle();
            // The picture was painted from the cache, and it must still open its page from that
            // cached data.
            click(again.findViewById(R.id.fensi_img));
            assertEquals(u[3], next().getStringExtra("url"));
        }
    }

    /** Footer entries open the home, cart and user tabs or a web page; a centre's footer opens another centre in its place. */
    @Test
    public void footerRoutesToTabsPagesAndCentres() throws Exception {
        Activity c = centre("13900000001");
        until(() -> find(c, "VIP权益") != null);
        // Each pair is a footer text and the id extra that Tomain receives, such as 购物车 giving
        // cart.
        String[][] routes = {{"首页", "home"}, {"购物车", "cart"}, {"VIP权益", "users"}};
        for (String[] r : routes) {
            clickText(c, r[0]);
            Intent i = next();
            assertEquals(Tomain.class.getName(), i.getComponent().getClassName());
            assertEquals(r[1], i.getStringExtra("id"));
        }
        assertEquals("/message", page(c, "我的消息"));
        // The page is fetched directly. Its title echoes the path, it knows the user by name, and
        // its cart link is /cart.
        String plain = webPage("http://" + AppPreferences.getString(ctx(), "domain12") + Constants.Http_BaseTwo + "/message");
        assertTrue(plain.contains("<title>/message</title>") && plain.contains("李明"));
        assertEquals("/cart", href(plain, "购物车"));
        clickText(c, "个人中心");
        // 个人中心 in the consumer's own centre starts nothing.
        assertNull(next());
        logIn("13900000003");
        Activity shop = start(MyCenterShopKeeper.class);
        until(() -> find(shop, "我的店") != null);
        click(shop.findViewById(R.id.set_bt));
        assertEquals("/users/userSafe", next().getStringExtra("url"));
        // In the shop keeper's centre, 我的店 starts nothing. 个人中心 opens the consumer centre and
        // finishes the shop keeper's centre.
        clickText(shop, "我的店");
        assertNull(next());
        clickText(shop, "个人中心");
        assertEquals(MyCenter.class.getName(), next().getComponent().getClassName());
        assertTrue(shop.isFinishing());
    }

    // ---- switching identity ----

    /** Switching identity stores the new session and opens the new identity's centre; once per tap, also after a footer opened a centre. */
    @Test
    public void switchingIdentityOpensTheCentreOfTheNewIdentity() throws Exception {
        // Phone 13900000006 has several identities, so its centre shows the switch entry.
        Activity c = centre("13900000006");
        String before = session();
        until(() -> find(c, "切换身份") != null);
        clickText(c, "切换身份");
        // Switching is finished once zh_type12 has become 2.
        until(() -> "2".equals(AppPreferences.getString(ctx(), "zh_type12")));
        // The old session is gone from the server, the new one belongs to user 6, and the domain
        // is now shop6.
        assertFalse(server.sessions.containsKey(before));
        assertEquals("6", server.sessions.get(session()));
        assertEquals("shop6", AppPreferences.getString(ctx(), "domain12"));
        // Switching sends an intent to Tomain, and Tomain then opens the centre of the new
        // identity.
        Activity shop = toTab(next());
        assertEquals(MyCenterShopKeeper.class, shop.getClass());
        until(() -> text(shop, R.id.isbn_number_tv).equals("我的邀请码 : 13900000006"));
        // A centre opened from another centre's footer must switch just as well: the second switch
        // goes to type 3, and the server stores it.
        clickText(shop, "个人中心");
        Activity consumer = open(next());
        until(() -> find(consumer, "切换身份") != null);
        clickText(consumer, "切换身份");
        until(() -> "3".equals(AppPreferences.getString(ctx(), "zh_type12")));
        assertEquals(MyCenterDistributor.class, toTab(next()).getClass());
        assertEquals("3", user("6").get("type").getAsString());
    }

    // ---- the support dialog ----

    /** The support dialog shows the shop's phone, QQ, WeChat and QR; dialling, QQ and saving the QR work. */
    @Test
    public void supportDialogDialsOpensQqAndSavesTheQrCode() throws Exception {
        Activity c = centre("13900000001");
        // The telephone preference is awaited together with the entry, so the dialog is opened
        // only once the shop's contact data is there.
        until(() -> "400-000-0000".equals(AppPreferences.getString(ctx(), "telphone")) && find(c, "客服") != null);
        clickText(c, "客服");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("客服电话 :  400-000-0000", ((TextView) d.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals("客服QQ :  10000", ((TextView) d.findViewById(R.id.qq_tv)).getText().toString());
        assertEquals("客服微信 :  mall_service", ((TextView) d.findViewById(R.id.wx_tv)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.bootom_tv).getVisibility());
        // A long press on the QR picture saves it to the external Pictures folder, which must then
        // hold exactly one non-empty file.
        d.findViewById(R.id.wx_img).performLongClick();
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // Tapping the phone line starts the dialer with the tel: URI and closes the dialog.
        click(d.findViewById(R.id.phone_tv));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
        assertFalse(d.isShowing());
        // The dialog is opened again because the dial closed it; the QQ line starts an mqqwpa chat
        // link.
        clickText(c, "客服");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.qq_tv));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", next().getDataString());
    }

    // ---- the web screens ----

    /** HomeMeWebActivity: the page with the login cookie, links to native screens, sharing through the page's bridge, and the poster. */
    @Test
    public void webPageRoutesLinksSharesAndShowsThePoster() throws Exception {
        logIn("13900000001");
        String url = "http://www.mall.example/second/index.html";
        // The screen is held as a HomeMeActivity, because the bridge class JsInteration below is
        // nested in that type.
        HomeMeActivity web = open(new Intent(ctx(), HomeMeWebActivity.class).putExtra("url", url));
        android.webkit.WebView sys = system(web.findViewById(R.id.base_web));
        assertEquals(url, shadowOf(sys).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(url);
        assertEquals(AppPreferences.getString(ctx(), "cookie12"), cookie);
        assertTrue("the shop knows the visitor", webPage(url).contains("李明"));
        // Each pair is a path on the page's host and the id extra that Tomain receives. A query of
        // asg=asg on /index routes to loginnotuse.
        String[][] routes = {{"/users", "users"}, {"/cart", "cart"}, {"/", "home"}, {"/index?asg=asg", "loginnotuse"}};
        for (String[] r : routes) {
            assertTrue(shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, "http://www.mall.example" + r[0]));
            assertEquals(r[1], next().getStringExtra("id"));
        }
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, "http://www.mall.example/search");
        assertEquals(SouSuo.class.getName(), next().getComponent().getClassName());
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, "http://www.mall.example/goods/gid-1013.html");
        assertEquals("http://www.mall.example/goods/gid-1013.html", shadowOf(sys).getLastLoadedUrl());
        // The page reaches the bridge under the name MobileLaw, and the test calls it directly.
        HomeMeActivity.JsInteration bridge = (HomeMeActivity.JsInteration) shadowOf(sys).getJavascriptInterface("MobileLaw");
        String share = href(webPage(url), "分享");
        // The picture URL is cut out of the share link's script text. It starts 5 characters after
        // the first '', ' marker, the marker's length, and ends before the last single quote.
        String pic = share.substring(share.indexOf("'', '") + 5, share.lastIndexOf("'"));
        assertEquals("the first offer's picture", "http://www.mall.example/images/g1013.png", pic);
        // With a picture, QQ starts sharing. With a null picture, WEIXIN opens a poster dialog
        // instead, whose image must load and whose button closes it.
        bridge.share(url, "秒杀", "", pic);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ");
        until(() -> ShadowToast.showedToast("开始分享"));
        bridge.share(url, "秒杀", "", null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "WEIXIN");
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gdpop_big_web) != null);
        Dialog poster = ShadowDialog.getLatestDialog();
        ImageView big = poster.findViewById(R.id.dialog_gdpop_big_web);
        until(() -> big.getDrawable() != null);
        click(poster.findViewById(R.id.dialog_gdpop_wx_web));
        assertFalse(poster.isShowing());
    }

    /** home_pintuanwebview: the logged-in page, WeChat pay links (unpaid here), scan links and the screenshot on a long press. */
    @Test
    public void groupBuyPagePaysScansAndSavesAScreenshot() throws Exception {
        logIn("13900000001");
        String url = "http://www.mall.example/activity/activitytime.html";
        home_pintuanwebview web = open(new Intent(ctx(), home_pintuanwebview.class).putExtra("url", url));
        com.tencent.smtt.sdk.WebView x5 = web.findViewById(R.id.base_web);
        android.webkit.WebView sys = system(x5);
        assertEquals(url, shadowOf(sys).getLastLoadedUrl());
        assertEquals(AppPreferences.getString(ctx(), "cookie12"), CookieManager.getInstance().getCookie(url));
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, "weixin://wap/pay?appid=wx1&partnerid=p1&prepayid=pp1&noncestr=n1&timestamp=1700000000&sign=s1");
        assertEquals("正在调起支付，请勿返回...", ShadowToast.getTextOfLatestToast());
        // With the camera permission granted, a partner-store link opens the scanner with typ
        // mdsmjs, the link itself, and an empty cookie.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String scan = "http://www.partner.example/store/cart/app/name-7";
        assertTrue(shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, scan));
        Intent camera = next();
        assertEquals(SaoYiSao.class.getName(), camera.getComponent().getClassName());
        assertEquals("mdsmjs", camera.getStringExtra("typ"));
        assertEquals(scan, camera.getStringExtra("url"));
        assertEquals("", camera.getStringExtra("cookie"));
        // After the page at xfzcode.html is loaded, a long press saves a screenshot as
        // webview_pt.jpg on external storage.
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, "http://www.mall.example/users/xfzcode.html");
        shadowOf(sys).getOnLongClickListener().onLongClick(sys);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "webview_pt.jpg").length() > 0);
    }

    /** The group-buy page and HomeMeWebActivity: the page's 分享 reaches the bridge on the page's JavaScript thread; the share board opens on the screen and shares. */
    @Test
    public void webPagesShareFromTheBridgeThread() throws Exception {
        logIn("13900000001");
        String url = "http://www.mall.example/second/index.html";
        Class<?>[] pages = {home_pintuanwebview.class, HomeMeWebActivity.class};
        for (Class<?> page : pages) {
            Activity web = open(new Intent(ctx(), page).putExtra("url", url));
            shareFromTheBridgeThread(system(web.findViewById(R.id.base_web)), url, "秒杀", "http://www.mall.example/images/g1013.png");
        }
    }

    /** The group-buy page and HomeMeWebActivity: a page's picture input opens the gallery, and the picked picture goes back to the page. */
    @Test
    public void webPagesUploadAPickedPicture() throws Exception {
        logIn("13900000001");
        Class<?>[] pages = {home_pintuanwebview.class, HomeMeWebActivity.class};
        for (Class<?> page : pages) {
            Activity web = open(new Intent(ctx(), page).putExtra("url", "http://www.mall.example/activity/activitytime.html"));
            // The holder starts as Uri.EMPTY, so the final check shows that the callback received
            // the picked Uri.
            Uri[] sent = {Uri.EMPTY};
            ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.base_web)).getWebChromeClient()
                    .openFileChooser(uri -> sent[0] = uri, "image/*", "");
            // The chooser starts a pick for a result. receiveResult then delivers the picked
            // picture as if the gallery had returned it.
            Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            Uri picture = Uri.parse("content://media/external/images/media/7");
            shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
            assertEquals(picture, sent[0]);
        }
    }

    // ---- the business school ----

    /** From the shop keeper's centre: the school's sections as tabs of lessons, a lesson opened; the flat section pages on. */
    @Test
    public void businessSchoolShowsSectionsAndPagedLessons() throws Exception {
        Activity c = centre("13900000003");
        until(() -> find(c, "商学院") != null);
        clickText(c, "商学院");
        Intent link = next();
        // The centre entry opens the web page /commer, and that page in turn starts ShangSchool.
        assertEquals("/commer", link.getStringExtra("url"));
        open(link);
        ShangSchool school = open(next());
        until(() -> text(school, R.id.title).equals("基础课程"));
        ViewPager pages = school.findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("新手入门", pages.getAdapter().getPageTitle(0));
        // instantiateItem returns the fragment already created for page 0, so its list can be
        // read.
        RecyclerView lessons = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.rcv);
        until(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 2);
        click(row(lessons, 1));
        Intent lesson = next();
        assertEquals(ShangSchoolArticle.class.getName(), lesson.getComponent().getClassName());
        assertEquals("13", lesson.getStringExtra("id"));
        // The mien section is a flat list. It starts with 6 rows and grows to 7 once scrolling
        // reaches the end.
        ShangSchool stars = open(new Intent(ctx(), ShangSchool.class).putExtra("page", "mien"));
        RecyclerView list = stars.findViewById(R.id.shang_school_rcv);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("大咖风采", text(stars, R.id.title));
        scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() == 7);
        assertTrue(texts(row(list, 6)).contains("访谈：从一家店到五十家店"));
    }

    /** A lesson: its text and pictures, like, suggest an improvement, share. */
    @Test
    public void lessonIsLikedSuggestedAndShared() throws Exception {
        logIn("13900000003");
        Activity a = open(new Intent(ctx(), ShangSchoolArticle.class).putExtra("id", "14"));
        until(() -> text(a, R.id.title).equals("上架第一件商品"));
        assertEquals("赞(18)", text(a, R.id.zan_tv));
        assertEquals("建议优化(2)", text(a, R.id.suggest_tv));
        assertEquals("刘洋", text(a, R.id.nick_name));
        RecyclerView blocks = a.findViewById(R.id.rcv);
        assertEquals("带上架按钮的商品列表。", texts(row(blocks, 0)).get(0));
        click(a.findViewById(R.id.zan_ll));
        // A like raises the count from 18 to 19 and adds user 3 to the article's likes on the
        // server.
        until(() -> text(a, R.id.zan_tv).equals("赞(19)"));
        assertTrue(article("14").getAsJsonArray("likes").toString().contains("\"3\""));
        click(a.findViewById(R.id.suggest_ll));
        // A suggestion raises the count from 2 to 3, both on screen and in the article's opt
        // field.
        until(() -> text(a, R.id.suggest_tv).equals("建议优化(3)"));
        assertEquals("感谢您的建议", ShadowToast.getTextOfLatestToast());
        assertEquals(3, article("14").get("opt").getAsInt());
        click(a.findViewById(R.id.share_bt));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "WEIXIN");
        until(() -> ShadowToast.showedToast("开始分享"));
    }

    // ---- the material circle ----

    /** From the shop keeper's centre: material tabs and posts with paging; like, share, open, download; a refresh shows new posts with their pictures. */
    @Test
    public void materialCirclePostsAreLikedSharedDownloadedAndRefreshed() throws Exception {
        Activity c = centre("13900000003");
        until(() -> find(c, "素材圈") != null);
        clickText(c, "素材圈");
        // The centre entry opens a web page first, and that page starts the material circle.
        open(next());
        SourceMaterialCircle circle = open(next());
        ViewPager tabs = circle.findViewById(R.id.sucai_vp);
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        assertEquals("海报", tabs.getAdapter().getPageTitle(2));
        Fragment first = (Fragment) tabs.getAdapter().instantiateItem(tabs, 0);
        RecyclerView posts = first.getView().findViewById(R.id.rcv);
        // The first page holds 7 posts; scrolling to the end loads the eighth.
        until(() -> posts.getAdapter().getItemCount() == 7);
        assertTrue(texts(row(posts, 6)).contains("亚麻衬衫商品图"));
        scrollToEnd(posts);
        until(() -> posts.getAdapter().getItemCount() == 8);
        assertTrue("the last post is shown", texts(row(posts, 7)).contains("纯棉T恤商品图"));
        View post = row(posts, 1);
        assertTrue(texts(post).contains("补水面霜商品图"));
        click(post.findViewById(R.id.zan_ll));
        until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like is checked on the server: article 26 now has one like.
        assertEquals(1, article("26").get("zan").getAsInt());
        click(row(posts, 1).findViewById(R.id.top_ll));
        Intent details = next();
        assertEquals(ArticleDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("26", details.getStringExtra("id"));
        click(row(posts, 1).findViewById(R.id.good_ll));
        Intent goods = next();
        assertEquals(ShangPin_XiangQing.class.getName(), goods.getComponent().getClassName());
        assertEquals("1017", goods.getStringExtra("gid"));
        click(row(posts, 1).findViewById(R.id.share_ll));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ");
        until(() -> ShadowToast.showedToast("开始分享"));
        click(row(posts, 1).findViewById(R.id.follow_item_download));
        ClipboardManager clip = (ClipboardManager) ctx().getSystemService(Context.CLIPBOARD_SERVICE);
        // Downloading copies the post's text followed by its share link to the clipboard, then
        // shows a popup.
        assertEquals("补水面霜，质地清爽，干皮油皮都能用。\nhttp://shop3.dorvinex.net/found/show/id-26", clip.getText().toString());
        until(() -> popup() != null && find(popup(), "文案已复制，图片已保存到相册") != null);
        click(popup().findViewById(R.id.pop_share_bt));
        // The popup's share button starts a chooser wrapping ACTION_SEND_MULTIPLE with both saved
        // pictures.
        Intent chooser = next();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // A picture is uploaded first, and its returned img_id is used to save a new post in
        // category 11.
        post("/api/myfound/save", "imgs=" + post("/api/myfound/imgfile", "img=data:image/png;base64,iVBORw0KGgo=").get("img_id").getAsString()
                + "&title=新品上架&content=新品上架&category=11");
        // A refresh must bring the new post in at row 1, with its single picture.
        pull(first.getView().findViewById(R.id.fresh));
        until(() -> texts(row(posts, 1)).contains("新品上架"));
        assertEquals("the new post's own pictures", 1, ((GridView) row(posts, 1).findViewById(R.id.gridView)).getAdapter().getCount());
        // The poster tab holds a nested ViewPager of its own, found under the same id, whose first
        // page is the daily posters.
        Fragment posters = (Fragment) tabs.getAdapter().instantiateItem(tabs, 2);
        tabs.setCurrentItem(2);
        until(() -> posters.getView() != null && ((ViewPager) posters.getView().findViewById(R.id.sucai_vp)).getAdapter() != null);
        ViewPager daily = posters.getView().findViewById(R.id.sucai_vp);
        assertEquals("日常海报", daily.getAdapter().getPageTitle(0));
        RecyclerView dailyPosts = ((Fragment) daily.getAdapter().instantiateItem(daily, 0)).getView().findViewById(R.id.rcv);
        until(() -> dailyPosts.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(dailyPosts, 0)).contains("早安海报"));
    }

    /** A refresh while the posts are scrolled down binds the rows in view first; every post still shows its own pictures. */
    @Test
    public void materialPostsShowTheirOwnPicturesAfterARefreshFurtherDown() throws Exception {
        logIn("13900000003");
        SourceMaterialCircle circle = start(SourceMaterialCircle.class);
        ViewPager tabs = circle.findViewById(R.id.sucai_vp);
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        Fragment first = (Fragment) tabs.getAdapter().instantiateItem(tabs, 0);
        RecyclerView posts = first.getView().findViewById(R.id.rcv);
        until(() -> posts.getAdapter().getItemCount() == 7);
        // The list is scrolled down and paged to 8 before refreshing, so the refresh first binds
        // the rows that are then in view.
        scrollToEnd(posts);
        until(() -> posts.getAdapter().getItemCount() == 8);
        pull(first.getView().findViewById(R.id.fresh));
        settle();
        // Row 0 is skipped. Each post is matched to the server's article by its title, and its
        // first picture must be that article's first image.
        for (int p = 1; p < posts.getAdapter().getItemCount(); p++) {
            View post = row(posts, p);
            String title = ((TextView) post.findViewById(R.id.tv3)).getText().toString();
            for (JsonElement e : server.data.getAsJsonArray("articles")) {
                if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                    assertEquals(title, e.getAsJsonObject().getAsJsonArray("imgs").get(0).getAsString(),
                            ((GridView) post.findViewById(R.id.gridView)).getAdapter().getItem(0));
                }
            }
        }
    }

    /** Sections that arrive while the school or the material circle is in the background show when the user comes back. */
    @Test
    public void schoolAndMaterialSectionsArrivingInTheBackgroundShowOnReturn() throws Exception {
        logIn("13900000003");
        // Each row holds the intent, the held endpoint, the pager id, and the number of sections
        // expected.
        Object[][] sections = {{new Intent(ctx(), ShangSchool.class).putExtra("page", "commer"), "/api/myfound/commer", R.id.viewpager, 2},
                {new Intent(ctx(), SourceMaterialCircle.class), "/api/myfound/material", R.id.sucai_vp, 3}};
        for (Object[] s : sections) {
            CountDownLatch reply = hold((String) s[1]);
            Activity a = open((Intent) s[0]);
            ActivityController<? extends Activity> c = controller(a);
            // The screen is stopped before its reply is released, so the sections arrive while it
            // is in the background.
            c.pause().stop();
            reply.countDown();
            settle();
            // After the screen resumes, it must not finish, must show every section, and must have
            // created a view for page 0.
            c.start().resume();
            idle();
            assertFalse(a.isFinishing());
            ViewPager pages = a.findViewById((Integer) s[2]);
            until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == (Integer) s[3]);
            assertNotNull(((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView());
        }
    }

    /** Turning the phone rebuilds the school's and the material circle's sections from what they saved: each still shows its own lessons or posts. */
    @Test
    public void schoolAndMaterialSectionsKeepTheirContentWhenTurned() throws Exception {
        logIn("13900000003");
        ShangSchool school = open(new Intent(ctx(), ShangSchool.class).putExtra("page", "commer"));
        ViewPager pages = school.findViewById(R.id.viewpager);
        until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // rotate returns the recreated activity, so its own pager is read; the old views are
        // discarded.
        ViewPager turnedPages = rotate(school).findViewById(R.id.viewpager);
        until(() -> turnedPages.getAdapter() != null && turnedPages.getAdapter().getCount() == 2);
        RecyclerView lessons = ((Fragment) turnedPages.getAdapter().instantiateItem(turnedPages, 0)).getView().findViewById(R.id.rcv);
        until(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 2);
        SourceMaterialCircle circle = start(SourceMaterialCircle.class);
        ViewPager tabs = circle.findViewById(R.id.sucai_vp);
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        // Page 2 is selected before turning, so the nested poster pager is rebuilt from saved
        // state.
        tabs.setCurrentItem(2);
        idle();
        ViewPager turned = rotate(circle).findViewById(R.id.sucai_vp);
        until(() -> turned.getAdapter() != null && turned.getAdapter().getCount() == 3);
        Fragment posters = (Fragment) turned.getAdapter().instantiateItem(turned, 2);
        until(() -> posters.getView() != null && ((ViewPager) posters.getView().findViewById(R.id.sucai_vp)).getAdapter() != null);
        assertEquals("日常海报", ((ViewPager) posters.getView().findViewById(R.id.sucai_vp)).getAdapter().getPageTitle(0));
        // Page 0 of the turned screen must still show its own 7 posts.
        turned.setCurrentItem(0);
        RecyclerView posts = ((Fragment) turned.getAdapter().instantiateItem(turned, 0)).getView().findViewById(R.id.rcv);
        until(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 7);
    }

    // ---- helpers ----

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next screen the app started, or null. */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Tomain startApp() {
        // The controller is kept in main, so toTab and the log-out tests can deliver intents to
        // it.
        main = Robolectric.buildActivity(Tomain.class).setup();
        screens.add(main);
        while (next() != null) ;
        // The loop above drops every intent started during setup, so the next call to next() sees
        // only what the test's click starts.
        return main.get();
    }

    /** Logs in, starts the app and taps the user-centre tab. */
    private Activity centre(String phone) throws Exception {
        logIn(phone);
        click(startApp().findViewById(R.id.bt_me));
        // The tab's click starts the centre, and open builds it from that intent.
        return open(next());
    }

    /** Hands Tomain the intent a screen started it with (it is singleTask) and opens the screen it starts then. */
    private Activity toTab(Intent intent) {
        assertEquals(Tomain.class.getName(), intent.getComponent().getClassName());
        // newIntent delivers the intent to the running Tomain instead of building a second one.
        main.newIntent(intent);
        return open(next());
    }

    private <T extends Activity> T start(Class<T> type) {
        return open(new Intent(ctx(), type));
    }

    /** Starts the screen of an intent the way the system does, after destroying the screens that finished. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        // A copy of the list is iterated, so controllers can be removed from screens inside the
        // loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            if (c.get().isFinishing()) {
                c.close();
                screens.remove(c);
            }
        }
        try {
            // The class named in the intent's component is built with that intent. The unchecked
            // cast means a wrong T fails only where the caller uses the result.
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.add(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded becomes a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Turns the phone: the screen is destroyed and built again from the state it saved. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T rotate(T a) {
        // The activity must have been opened through open or startApp; otherwise controller
        // throws.
        ActivityController<? extends Activity> c = controller(a);
        c.recreate();
        idle();
        // recreate replaces the instance, so the new activity is returned and the old one should
        // not be used any more.
        return (T) c.get();
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : screens) if (c.get() == a) return c;
        throw new AssertionError("not open: " + a);
    }

    /** The url of the web page an entry of the screen opens. */
    private static String page(Activity a, String entry) {
        clickText(a, entry);
        Intent i = next();
        assertEquals(home_basewebview.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    private String session() {
        // Strips the ECS_ID= prefix from the stored cookie, leaving the token the server keys its
        // sessions by. Throws if no one is logged in.
        return AppPreferences.getString(ctx(), "cookie12").substring("ECS_ID=".length());
    }

    private JsonObject user(String id) {
        // A linear search of the server's users by user_id; an unknown id fails the test.
        for (JsonElement e : server.data.getAsJsonArray("users")) if (e.getAsJsonObject().get("user_id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new AssertionError("no user " + id);
    }

    private JsonObject article(String id) {
        for (JsonElement e : server.data.getAsJsonArray("articles")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new AssertionError("no article " + id);
    }

    private static android.webkit.WebView system(View x5) {
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when no popup was shown or the latest one has closed.
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The count badge of a footer entry, or null while it is hidden. */
    private static String badge(Activity a, String entry) {
        TextView t = find(a.findViewById(R.id.user_center0_bootom_rcv), entry);
        // The tip view is looked up two parents above the entry's text, inside the footer cell
        // that holds both.
        TextView tip = t == null ? null : ((View) t.getParent().getParent()).findViewById(R.id.tip);
        return tip == null || tip.getVisibility() != View.VISIBLE ? null : tip.getText().toString();
    }

    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static TextView find(Activity a, String s) {
        return find(a.getWindow().getDecorView(), s);
    }

    private static TextView find(View root, String s) {
        // A depth-first search that returns the first TextView that is shown and has exactly that
        // text.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(s)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void clickText(Activity a, String s) {
        clickText(a.getWindow().getDecorView(), s);
    }

    /** Taps the text where the user sees it: the nearest view around it that takes taps. */
    private static void clickText(View root, String s) {
        View v = find(root, s);
        assertNotNull("no " + s, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static void click(View v) {
        assertNotNull(v);
        // performClick returns true only if a listener ran. idle then lets the work it posted run.
        assertTrue(v.performClick());
        idle();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Empty texts are skipped, so the list holds only visible wording, in tree order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The row at adapter position p, scrolled into view. */
    private static View row(RecyclerView r, int p) {
        r.scrollToPosition(p);
        // The row is read through the layout manager once a layout pass has placed the scrolled-to
        // position.
        until(() -> r.getLayoutManager().findViewByPosition(p) != null);
        return r.getLayoutManager().findViewByPosition(p);
    }

    private static void scrollToEnd(RecyclerView r) {
        r.smoothScrollToPosition(r.getAdapter().getItemCount() - 1);
        // A smooth scroll starts on a posted frame. The loop idles up to 100 times (10 s of looper
        // time) while the state is still idle, then waits until it is idle again. If the list is
        // already at its end, the loop runs all 100 passes.
        for (int i = 0; i < 100 && r.getScrollState() == RecyclerView.SCROLL_STATE_IDLE; i++) idle();
        until(() -> r.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Pulls to refresh: the listener SwipeRefreshLayout calls at the end of a pull. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Reads SwipeRefreshLayout's private listener by reflection and calls it directly, without
        // the pull animation.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    /** Lets the main looper's clock run a little (layout passes, scrolls and posted work are timed). */
    private static void idle() {
        // Every idle call moves the looper's clock by 100 ms, and the scrollToEnd loop relies on
        // that step size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Like ShopTest.waitFor, but the main looper's clock runs too. */
    private static void until(BooleanSupplier condition) {
        // The step of 100 ms matches idle, so each wait advances the clock by the same amount as
        // one idle call.
        waitFor(Duration.ofMillis(100), condition);
    }
}
