/*
 * Robolectric tests that drive the login, SMS-code login, password-setting and registration
 * screens with real clicks and text entry. They then check toasts, started intents, stored
 * preferences and the state of the base class's test server. Network work finishes asynchronously,
 * so steps poll with waitFor. started() drains an activity's started intents to find the next
 * screen, which is then built from that intent. The server's data holds users and sent SMS codes,
 * and its sessions map session ids to user ids.
 */
package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinex.shop.view.act.Sys_bangzhu_Activity;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.XieYi;
import com.dorvinex.shop.view.act.YunCangZhuCe;
import com.dorvinex.shop.view.act.ZhuCe;
import com.dorvinex.shop.view.act.aboutlogin.PassWordEditActivity;
import com.dorvinex.shop.view.act.aboutlogin.PhoneBindPwActivity;
import com.dorvinex.shop.view.act.aboutlogin.PhoneLoginActivity;
import com.dorvinex.shop.view.act.home_basewebview;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Password login with a shop pick, SMS login and new password, registering, the account pages. */
public class AccountJobsTest extends ShopTest {

    @Test
    public void logsInWithPhoneAndPasswordAsThePickedShop() {
        ActivityController<Tomain> main = Robolectric.buildActivity(Tomain.class).setup();
        Tomain t = main.get();
        // While logged out, the shop tab shows the login fragment.
        t.findViewById(R.id.bt_shop).performClick();
        View login = loginView(t);
        // Typing a phone makes the screen look up its identities; this number has three, so the
        // role list appears.
        text(login, R.id.phone, "13900000006");
        RecyclerView roles = login.findViewById(R.id.juese);
        waitFor(() -> roles.getAdapter() != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.juese_gv).getVisibility());
        assertEquals(3, roles.getAdapter().getItemCount());
        // Measures and lays the list out by hand at 720 px so its rows exist as children that can
        // be clicked.
        roles.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        roles.layout(0, 0, 720, roles.getMeasuredHeight());
        assertEquals("阿芳小铺", ((TextView) roles.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Picking a shop hides the list and shows the chosen-role mark.
        roles.getChildAt(1).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.juese_gv).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.jiaose_img).getVisibility());

        text(login, R.id.mima, "123456");
        login.findViewById(R.id.denglu).performClick();
        Intent home = started(t, Tomain.class);
        assertEquals("home1", home.getStringExtra("id"));
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", pref("is_login"));
        assertEquals("2", pref("zh_type12"));
        assertEquals("shop6", pref("domain12"));
        assertEquals("6", pref("userid12"));
        assertEquals("阿芳小铺", pref("shopname12"));
        // The cookie value after "ECS_ID=" is the session id, and the server maps it to user 6.
        assertEquals("6", server.sessions.get(pref("cookie12").substring("ECS_ID=".length())));
        assertTrue(pref("apptoken12").length() > 0);

        // Delivering the home intent shows the home fragment. Once logged in, the shop tab opens
        // the cart fragment instead of the login.
        main.newIntent(home);
        assertTrue(fragment(t, "mhomeFrag").isVisible());
        t.findViewById(R.id.bt_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(t, "carFragment").isVisible());
    }

    @Test
    public void loginChecksThePhoneAndThePassword() {
        Tomain t = Robolectric.buildActivity(Tomain.class).setup().get();
        t.findViewById(R.id.bt_me).performClick();
        View login = loginView(t);
        text(login, R.id.phone, "13900000099");
        // An unknown phone is rejected on lookup, and no role mark appears.
        waitFor(() -> "请核对手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.jiaose_img).getVisibility());

        // A phone with a single identity is picked at once: the list stays hidden and its user id
        // is stored.
        text(login, R.id.phone, "13900000003");
        waitFor(() -> login.findViewById(R.id.jiaose_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.juese_gv).getVisibility());
        assertEquals("3", pref("userid12"));
        text(login, R.id.mima, "12345");
        login.findViewById(R.id.denglu).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Editing the phone to a partial number clears the stored user id, so the login then
        // reports that no account exists.
        text(login, R.id.phone, "1390000");
        assertNull(pref("userid12"));
        login.findViewById(R.id.denglu).performClick();
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", AppPreferences.getString(BaseApp.getContext(), "is_login", "0"));
        // None of the failed attempts created a session.
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void logsInWithAnSmsCodeAndSetsANewPassword() {
        Tomain t = Robolectric.buildActivity(Tomain.class).setup().get();
        t.findViewById(R.id.bt_me).performClick();
        // The find-password link opens the SMS login screen.
        loginView(t).findViewById(R.id.zhaohuimami).performClick();
        PhoneLoginActivity p = Robolectric.buildActivity(PhoneLoginActivity.class, started(t, PhoneLoginActivity.class)).setup().get();
        String code = smsCode(p, "13900000001");

        text(p, R.id.phone_edit_code, code);
        // A correct code logs in at once and opens the set-password screen for the same phone.
        p.findViewById(R.id.phone_ll_login).performClick();
        Intent bind = started(p, PhoneBindPwActivity.class);
        assertEquals("13900000001", bind.getStringExtra("phone"));
        assertEquals("1", pref("is_login"));
        assertEquals("1", server.sessions.get(pref("cookie12").substring("ECS_ID=".length())));

        PhoneBindPwActivity b = Robolectric.buildActivity(PhoneBindPwActivity.class, bind).setup().get();
        text(b, R.id.phone_edit_pw, "abc789");
        text(b, R.id.phone_edit_pw_again, "abc789");
        b.findViewById(R.id.phone_ll_login_edit).performClick();
        assertEquals("home1", started(b, Tomain.class).getStringExtra("id"));
        // The server now holds the new password for this user.
        assertEquals("abc789", user("13900000001").get("password").getAsString());
    }

    @Test
    public void smsLoginChecksTheCodeAndTheSetPasswordScreenCanBeSkipped() {
        PhoneLoginActivity p = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // Asking for a code with no phone entered shows an error toast.
        p.findViewById(R.id.phone_txt_getcode).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        String code = smsCode(p, "13900000002");
        // Picks a code sure to differ from the one the server sent.
        text(p, R.id.phone_edit_code, code.equals("000000") ? "111111" : "000000");
        p.findViewById(R.id.phone_ll_login).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sessions.isEmpty());

        text(p, R.id.phone_edit_code, code);
        p.findViewById(R.id.phone_ll_login).performClick();
        PhoneBindPwActivity b = Robolectric.buildActivity(PhoneBindPwActivity.class, started(p, PhoneBindPwActivity.class)).setup().get();
        text(b, R.id.phone_edit_pw, "abc789");
        text(b, R.id.phone_edit_pw_again, "abc788");
        b.findViewById(R.id.phone_ll_login_edit).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Skipping leaves the stored password at 123456.
        b.findViewById(R.id.phone_txt_pass).performClick();
        assertEquals("home1", started(b, Tomain.class).getStringExtra("id"));
        assertEquals("123456", user("13900000002").get("password").getAsString());
    }

    @Test
    public void aPasswordSetAfterAnSmsLoginLogsInWithThePasswordForm() throws Exception {
        logIn("13900000004");
        Intent bind = new Intent(BaseApp.getContext(), PhoneBindPwActivity.class).putExtra("phone", "13900000004");
        PhoneBindPwActivity b = Robolectric.buildActivity(PhoneBindPwActivity.class, bind).setup().get();
        text(b, R.id.phone_edit_pw, "new2468");
        text(b, R.id.phone_edit_pw_again, "new2468");
        b.findViewById(R.id.phone_ll_login_edit).performClick();
        started(b, Tomain.class);

        ActivityController<Tomain> main = Robolectric.buildActivity(Tomain.class).setup();
        // Delivers an intent with id "loginnotuse" before reading the login fragment.
        main.newIntent(new Intent(BaseApp.getContext(), Tomain.class).putExtra("id", "loginnotuse"));
        View login = loginView(main.get());
        text(login, R.id.phone, "13900000004");
        // The old password must now fail.
        text(login, R.id.mima, "123456");
        login.findViewById(R.id.denglu).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        text(login, R.id.mima, "new2468");
        login.findViewById(R.id.denglu).performClick();
        started(main.get(), Tomain.class);
        // This account logs in as type 3 with its own domain.
        assertEquals("3", pref("zh_type12"));
        assertEquals("fx4", pref("domain12"));
    }

    @Test
    public void passWordEditActivityLogsInWithAnSmsCode() {
        PassWordEditActivity p = Robolectric.buildActivity(PassWordEditActivity.class).setup().get();
        String code = smsCode(p, "13900000005");
        text(p, R.id.phone_edit_code, code);
        p.findViewById(R.id.phone_ll_login).performClick();
        started(p, Tomain.class);
        // The login creates a session for user 5 and uses up the code, removing it from the
        // server.
        assertTrue(server.sessions.containsValue("5"));
        assertFalse(server.data.getAsJsonObject("smscodes").has("13900000005"));
    }

    /** A phone with no account gets a code but its login is refused, so the main screen does not open. */
    @Test
    public void passWordEditActivityRefusesAPhoneWithNoAccount() {
        PassWordEditActivity p = Robolectric.buildActivity(PassWordEditActivity.class).setup().get();
        String code = smsCode(p, "13900000099");
        text(p, R.id.phone_edit_code, code);
        p.findViewById(R.id.phone_ll_login).performClick();
        // Waits for either outcome, so a wrongly started activity fails the assertion below
        // instead of timing out.
        waitFor(() -> "登录失败,账号或密码输入有误！".equals(ShadowToast.getTextOfLatestToast())
                || shadowOf(p).peekNextStartedActivity() != null);
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void registersAnAccountThatThenLogsIn() {
        ActivityController<Tomain> main = Robolectric.buildActivity(Tomain.class).setup();
        Tomain t = main.get();
        t.findViewById(R.id.bt_shop).performClick();
        loginView(t).findViewById(R.id.zhuce).performClick();
        ZhuCe z = Robolectric.buildActivity(ZhuCe.class, started(t, ZhuCe.class)).setup().get();
        z.findViewById(R.id.zhuce_txt_xy).performClick();
        XieYi xy = Robolectric.buildActivity(XieYi.class, started(z, XieYi.class)).setup().get();
        // The agreement link loads the user agreement URL into the web view.
        assertEquals(Constants.Http_Login_XY, shadowOf((android.webkit.WebView) xy.findViewById(R.id.xy_web)).getLastLoadedUrl());

        register(z, "13900000077", "pw7777");
        Intent back = started(z, Tomain.class);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        // A plain registration creates a type 0 user.
        assertEquals("0", user("13900000077").get("type").getAsString());

        // The intent returned after registering shows the login fragment again.
        main.newIntent(back);
        View login = loginView(t);
        assertTrue(fragment(t, "mloginFrag").isVisible());
        text(login, R.id.phone, "13900000077");
        waitFor(() -> login.findViewById(R.id.jiaose_img).getVisibility() == View.VISIBLE);
        text(login, R.id.mima, "pw7777");
        login.findViewById(R.id.denglu).performClick();
        started(t, Tomain.class);
        assertEquals("1", pref("is_login"));
        assertEquals("0", pref("zh_type12"));
    }

    @Test
    public void registersACloudWarehouseShopThatThenLogsIn() {
        Tomain t = Robolectric.buildActivity(Tomain.class).setup().get();
        t.findViewById(R.id.bt_me).performClick();
        loginView(t).findViewById(R.id.yuncang).performClick();
        YunCangZhuCe z = Robolectric.buildActivity(YunCangZhuCe.class, started(t, YunCangZhuCe.class)).setup().get();
        z.findViewById(R.id.zhuce_txt_xy).performClick();
        XieYi xy = Robolectric.buildActivity(XieYi.class, started(z, XieYi.class)).setup().get();
        assertEquals(Constants.Http_Company_XY, shadowOf((android.webkit.WebView) xy.findViewById(R.id.xy_web)).getLastLoadedUrl());

        // The cloud-warehouse form also takes a shop name before the shared register steps.
        text(z, R.id.zhuce_edit_shopname, "新开云仓店");
        register(z, "13900000088", "pw8888");
        started(z, Tomain.class);
        Tomain t2 = Robolectric.buildActivity(Tomain.class).setup().get();
        t2.findViewById(R.id.bt_me).performClick();
        View login = loginView(t2);
        text(login, R.id.phone, "13900000088");
        waitFor(() -> login.findViewById(R.id.jiaose_img).getVisibility() == View.VISIBLE);
        text(login, R.id.mima, "pw8888");
        login.findViewById(R.id.denglu).performClick();
        started(t2, Tomain.class);
        assertEquals("2", pref("zh_type12"));
        assertEquals("新开云仓店", pref("shopname12"));
        // The new user's first identity points at the shop id that the login stored as userid12.
        assertEquals(pref("userid12"), user("13900000088").getAsJsonArray("identities").get(0).getAsJsonObject().get("shop").getAsString());
    }

    @Test
    public void theForgotPasswordAgreementAndHelpPagesOpen() throws Exception {
        Tomain t = Robolectric.buildActivity(Tomain.class).setup().get();
        t.findViewById(R.id.bt_shop).performClick();
        loginView(t).findViewById(R.id.login_txt_forget).performClick();
        Intent forget = started(t, home_basewebview.class);
        // The forgot-password link opens a web page with this URL, and its page is then fetched to
        // check the heading.
        assertEquals("http://www.shop.example/safe2", forget.getStringExtra("url"));
        assertTrue(page(forget.getStringExtra("url")).contains("<h1>找回密码</h1>"));
        assertTrue(page(Constants.Http_Login_XY).contains("<h1>用户注册协议</h1>"));
        assertTrue(page(Constants.Http_Company_XY).contains("<h1>云仓开店协议</h1>"));

        Sys_bangzhu_Activity help = Robolectric.buildActivity(Sys_bangzhu_Activity.class).setup().get();
        help.findViewById(R.id.sys_fanhui).performClick();
        assertTrue(help.isFinishing());
    }

    /** Types the phone, asks for a code, waits for the countdown and returns the code the server sent to it. */
    private String smsCode(Activity a, String phone) {
        text(a, R.id.phone_edit_phone, phone);
        TextView getCode = a.findViewById(R.id.phone_txt_getcode);
        getCode.performClick();
        JsonObject codes = server.data.getAsJsonObject("smscodes");
        // The countdown showing 59s means the request returned and the timer started.
        waitFor(() -> codes.has(phone) && getCode.getText().toString().equals("59s"));
        return codes.get(phone).getAsString();
    }

    private void register(ZhuCe z, String phone, String pw) {
        text(z, R.id.zhuce_edit_phone, phone);
        z.findViewById(R.id.zhuce_txt_getcode).performClick();
        JsonObject codes = server.data.getAsJsonObject("smscodes");
        waitFor(() -> codes.has(phone));
        // Waits until the code button shows a countdown ending in "s" before filling in the form.
        waitFor(() -> ((TextView) z.findViewById(R.id.zhuce_txt_getcode)).getText().toString().endsWith("s"));
        text(z, R.id.zhuce_edit_code, codes.get(phone).getAsString());
        text(z, R.id.zhuce_edit_pw, pw);
        text(z, R.id.zhuce_edit_pw_again, pw);
        z.findViewById(R.id.zhuce_ll_submit).performClick();
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void text(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    private static String pref(String key) {
        return AppPreferences.getString(BaseApp.getContext(), key);
    }

    /**
     * Returns the server's user record whose user_name is this phone, or null if there is none.
     */
    private JsonObject user(String phone) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_name").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Fragment fragment(Tomain t, String tag) {
        // Runs pending main-looper tasks so fragment transactions finish before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return t.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View loginView(Tomain t) {
        return fragment(t, "mloginFrag").getView();
    }

    /** Waits until `from` starts an activity of class `cls` and returns its intent. */
    private static Intent started(Activity from, Class<?> cls) {
        // A one-slot array lets the lambda hand back the matching intent.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other classes
            // are dropped while searching.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String page(String url) throws Exception {
        // The "\\A" delimiter makes next() return the whole stream as one token.
        try (InputStream in = new URL(url).openStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return sc.next();
        }
    }
}
