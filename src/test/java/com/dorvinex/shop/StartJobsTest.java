package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinex.shop.view.act.GuideAct;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.car.CarFragment;
import com.dorvinex.shop.view.act.classify.Classify;
import com.dorvinex.shop.view.act.found.NewFoundFragment;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.user_center.activity.MyCenter;
import com.dorvinex.shop.view.act.user_center.activity.MyCenterShopKeeper;
import com.dorvinex.shop.view.frag.home_main;
import com.dorvinex.shop.view.frag.login.login;
import com.dorvinex.shop.widget.SimpleDia_upapp;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import okhttp3.Dispatcher;

public class StartJobsTest extends ShopTest {

    /**
     * The Robolectric application, used for the package manager and as the Context of every built
     * Intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity and lets the splash fade in; returns the Intent it starts next. */
    private Intent launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advancing the clock 1600 ms lets the welcome screen's delayed start of the next activity
        // run; the assertion below fails if it has not finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    private ActivityController<Tomain> tomain() {
        // setup() runs create, start and resume, so Tomain's startup requests are already sent
        // when this returns.
        return Robolectric.buildActivity(Tomain.class, new Intent(app, Tomain.class)).setup();
    }

    /** Waits until no HTTP call is running or queued, then runs the answers' callbacks. */
    private static void waitForNetwork() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // A null step only idles the looper each round without moving its clock, while the 20 ms
        // sleeps let OkHttp's threads finish.
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        // One more idle runs the callbacks the last answers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog that holds the view with this id, or null. */
    private static Dialog dialog(int id) {
        // getShownDialogs includes dismissed dialogs, so the isShowing check keeps only live ones;
        // the first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    /** Whether a tab fragment of this type is on screen. */
    private static boolean showing(Tomain main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment can stay in the manager while hidden, so it only counts when its view is
            // non-null and shown.
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) return true;
        }
        return false;
    }

    private static String pref(String key) {
        return AppPreferences.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void firstRunOpensTheGuideOnceLaterRunsGoToTomain() throws Exception {
        // With the permission granted no toast should appear; the second launch() in the same test
        // must then skip the guide, so the first run's record has to persist between launches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(GuideAct.class.getName(), launch().getComponent().getClassName());
        assertEquals(Tomain.class.getName(), launch().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStorageShowsItsToastAndStillGoesOn() throws Exception {
        // Without the grant the permission is denied, the toast is shown, and the guide still
        // opens.
        assertEquals(GuideAct.class.getName(), launch().getComponent().getClassName());
        assertEquals("程序部分功能将无法正常使用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideEntersTomainFromItsLastPage() throws Exception {
        GuideAct guide = Robolectric.buildActivity(GuideAct.class, launch()).setup().get();
        View enter = guide.findViewById(R.id.guide_enter);
        // The enter button stays hidden until the pager reaches its last page.
        assertFalse(enter.isShown());
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(enter.isShown());
        enter.performClick();
        assertEquals(Tomain.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tabsSendALoggedOutUserToTheLoginForm() throws Exception {
        Tomain main = tomain().get();
        assertTrue(showing(main, home_main.class));
        // The classification tab shows NewFoundFragment, not Classify; Classify is only reached
        // through the "classy_new" extra below.
        main.findViewById(R.id.bt_clss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(main, NewFoundFragment.class));
        // While logged out, both the cart and the me tabs fall back to the login fragment, and the
        // view with id button is collapsed to zero height.
        for (int tab : new int[]{R.id.bt_shop, R.id.bt_me}) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(showing(main, login.class));
            assertEquals(0, main.findViewById(R.id.button).getLayoutParams().height);
        }
        main.findViewById(R.id.bt_login).performClick();
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals(home_basewebview.class.getName(), offline.getComponent().getClassName());
        // The page path is relative; the loaded URL below shows home_basewebview prefixing the
        // main host.
        assertEquals("/offline", offline.getStringExtra("url"));
        home_basewebview page = Robolectric.buildActivity(home_basewebview.class, offline).setup().get();
        // The Tencent WebView wraps an Android WebView; getView exposes it so its shadow can
        // report the loaded URL.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.base_web)).getView();
        assertEquals("http://www.mall.example/offline", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tabsTakeALoggedInUserToTheCartAndTheCentreOfTheirIdentity() throws Exception {
        logIn("13900000001");
        Tomain main = tomain().get();
        main.findViewById(R.id.bt_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(main, CarFragment.class));
        main.findViewById(R.id.bt_me).performClick();
        assertEquals(MyCenter.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logIn("13900000003");
        main.findViewById(R.id.bt_me).performClick();
        assertEquals(MyCenterShopKeeper.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void idExtrasFromOtherScreensReachTheSingleTaskTomain() throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, Tomain.class), 0);
        // Single-task launch mode means later Intents reach the running Tomain through
        // onNewIntent, which c.newIntent reproduces.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        ActivityController<Tomain> c = tomain();
        Tomain main = c.get();
        String[] ids = {"cart", "classy", "users", "classy_new", "home1", "loginnotuse", "home"};
        // Paired by index with ids: for example "classy" shows NewFoundFragment while "classy_new"
        // shows Classify, and every id that needs a login shows the login form while logged out.
        Class<?>[] shows = {login.class, NewFoundFragment.class, login.class, Classify.class, home_main.class, login.class, home_main.class};
        for (int i = 0; i < ids.length; i++) {
            c.newIntent(new Intent(app, Tomain.class).putExtra("id", ids[i]));
            shadowOf(Looper.getMainLooper()).idle();
            // The id is the assertion message, so a failure names the extra that routed wrongly.
            assertTrue(ids[i], showing(main, shows[i]));
        }
        logIn("13900000001");
        c.newIntent(new Intent(app, Tomain.class).putExtra("id", "cart"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(main, CarFragment.class));
        c.newIntent(new Intent(app, Tomain.class).putExtra("id", "users"));
        assertEquals(MyCenter.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Tomain main = tomain().get();
        waitFor(() -> dialog(R.id.simple_dia_upapp_update) instanceof SimpleDia_upapp);
        dialog(R.id.simple_dia_upapp_update).findViewById(R.id.simple_dia_upapp_update).performClick();
        Dialog progress = dialog(R.id.update_progress);
        ProgressBar bar = progress.findViewById(R.id.update_progress);
        // The install Intent starts only after the download completes, so waiting for it also
        // waits for the download.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The bar ends at 100, the label reads 100/100, and the progress dialog is closed by the
        // time the install starts.
        assertEquals(100, bar.getProgress());
        assertEquals("100/100", ((TextView) progress.findViewById(R.id.upapp_txt_num)).getText().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        server.data.getAsJsonObject("app").addProperty("edition", Constants.app_edition);
        tomain();
        // The expectation is an absence, so the test waits for all requests to finish instead of
        // for a condition.
        waitForNetwork();
        assertNull(dialog(R.id.simple_dia_upapp_update));
    }

    @Test
    public void shopConfigFillsNameRoleAndContactsOfTheShopInUse() throws Exception {
        tomain();
        waitFor(() -> "示例商城".equals(pref("shopname12")));
        assertEquals("4", pref("shenfen12"));
        assertEquals("0", pref("banner_shenfen"));
        assertEquals("400-000-0000", pref("telphone"));
        assertEquals("10000", pref("qq"));
        assertEquals("mall_service", pref("weixin"));
        // logIn already stores shopname12, so the wait is on qq, which only the configuration
        // answer for the logged-in user's shop changes; userid12 likewise comes from that answer,
        // not from logIn.
        logIn("13900000003");
        tomain();
        waitFor(() -> "10003".equals(pref("qq")));
        assertEquals("小王的店", pref("shopname12"));
        assertEquals("2", pref("shenfen12"));
        assertEquals("3", pref("userid12"));
        assertEquals("13900000003", pref("telphone"));
    }

    @Test
    public void promoThenSignInDialogWhoseImageLeadsToLoginOrTheTaskPage() throws Exception {
        Tomain main = tomain().get();
        Dialog promo = dialog(R.id.dialog_img_hy);
        assertNull(dialog(R.id.sign_img_big));
        // The promo dialog shows first; 2 s on the clock closes it and brings up the sign-in
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(promo.isShowing());
        Dialog sign = dialog(R.id.sign_img_big);
        // While logged out, tapping the sign-in image closes the dialog and switches Tomain to the
        // login form.
        sign.findViewById(R.id.sign_img_big).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sign.isShowing());
        assertTrue(showing(main, login.class));

        logIn("13900000003");
        main = tomain().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog(R.id.sign_img_big).findViewById(R.id.sign_img_big).performClick();
        Intent task = shadowOf(main).getNextStartedActivity();
        assertEquals(home_basewebview.class.getName(), task.getComponent().getClassName());
        assertEquals("http://shop3.mall.example/diamond/task", task.getStringExtra("url"));
        // The task page is fetched with the stored session cookie and must show the logged-in
        // user's name and points.
        String page = webPage(task.getStringExtra("url"));
        assertTrue(page.contains("王磊") && page.contains("我的积分 320"));
    }

    @Test
    public void logOutClearsTheSessionAndEndsItOnTheServer() throws Exception {
        // The cookie value without its ECS_ID= prefix is the key of the server's session map
        // checked below.
        String token = logIn("13900000003").get("cookie").getAsString();
        ActivityController<Tomain> c = tomain();
        home_basewebview page = Robolectric.buildActivity(home_basewebview.class,
                new Intent(app, home_basewebview.class).putExtra("url", "/loginout")).setup().get();
        // Loading /loginout makes the web screen start Tomain; delivering that Intent to the
        // running Tomain triggers the logout.
        c.newIntent(shadowOf(page).getNextStartedActivity());
        assertEquals("0", pref("is_login"));
        assertNull(pref("cookie12"));
        assertNull(pref("apptoken12"));
        // Local preferences are cleared at once, but the session ends on the server only after an
        // asynchronous request.
        waitFor(() -> !server.sessions.containsKey(token));
        // After logout the default shop's configuration is fetched again.
        waitFor(() -> "示例商城".equals(pref("shopname12")));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        Tomain main = tomain().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.findViewById(R.id.bt_clss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back on a non-home tab only returns to home.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(main, home_main.class));
        SecurityManager before = System.getSecurityManager();
        // This manager lets every permission through but turns System.exit into an exception, so
        // the exit can be asserted without stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
            // On the home tab two more back presses leave Tomain open; the third exits with status
            // 0.
            main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
            assertFalse(main.isFinishing());
            main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
            // Reached only when the third press did not call System.exit.
            throw new AssertionError("did not leave");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
            assertTrue(main.isFinishing());
        } finally {
            // Restoring in finally keeps the exit-blocking manager from outliving this test.
            System.setSecurityManager(before);
        }
    }
}
